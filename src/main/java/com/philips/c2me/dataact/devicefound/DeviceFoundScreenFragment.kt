/*
 * Shows either the device list or a product-not-found error, depending on whether the session list
 * from the Hilt entry point is empty. Exit from either branch calls the configured onExit
 * callback, deletes the data folder and pops the back stack to the data act graph. Next notifies
 * AppContainer and then navigates to the preparing data screen.
 */
package com.philips.c2me.dataact.devicefound

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.philips.c2me.dataact.DataActBaseFragment
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.util.DeleteFileHelper
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import app.ui.components.ActionButton
import app.ui.components.ErrorInfoData
import com.philips.c2me.dataact.model.AppContainer
import dagger.hilt.android.EntryPointAccessors
import core.genericerror.GenericErrorDialogModel
import core.genericerror.GenericErrorDialogScreen
import logging.AppLogger
import compose.state2.SessionListSource

class DeviceFoundScreenFragment : DataActBaseFragment() {

    @Composable
    override fun renderContent(viewModel: DataActViewModel) {
            // remember(this) keeps one lambda instance per fragment across recompositions, so
            // DeviceFoundScreen and the error dialog are not handed a new onExit each time.
            val onExit = remember(this) { { navigateToDataActGraph(this) } }
            val context = requireContext()
            // The session list is fetched again on every recomposition, so the branch below
            // follows whatever the source returns at that moment.
            val activeDeviceDetails = EntryPointAccessors.fromApplication(context, SessionListSource::class.java).getSessionList()
            if (activeDeviceDetails.isNotEmpty()) {
                val onNext = remember(this) { { navigateToPreparingDataScreen(this) } }
                // Copies the list into a plain List before handing it to DeviceFoundScreen.
                val devices = activeDeviceDetails.toList()
                DeviceFoundScreen(devices, onExit, onNext)
            } else {
                // With a constant key, the page is tracked once for as long as the error branch
                // stays in composition, not on every recomposition.
                LaunchedEffect(true) {
                    AppLogger.trackPage(AppContainer.config.appName, "Data Extract No Product")
                }
                // The Exit button and the last argument both lead to onExit, so either way of
                // leaving the error goes through navigateToDataActGraph.
                GenericErrorDialogScreen(
                    Modifier,
                    GenericErrorDialogModel(
                        errorInfoData = ErrorInfoData(
                            image = components.R.drawable.went_wrong,
                            title = stringResource(R.string.product_not_found_title),
                            description = stringResource(R.string.product_not_found_desc)
                        ),
                        positiveButton = ActionButton(
                            label = stringResource(R.string.exit_text),
                            onClick = { onExit() }
                        ),
                        negativeButton = null
                    ),
                    onExit
                )
            }
        }

        companion object {
            /**
             * Runs in order: the host's onExit callback, deletion of the data folder, then
             * popBackStack with inclusive set to false, which keeps the graph's own destination on
             * the stack.
             */
            private fun navigateToDataActGraph(uiSceen: DeviceFoundScreenFragment) {
                AppContainer.config.onExit.invoke()
                DeleteFileHelper.deleteDataActFolder()
                uiSceen.findNavController().popBackStack(R.id.data_act_nav_graph, false)
            }

            /**
             * AppContainer is notified before navigation, so its handler runs while this fragment
             * is still the current destination.
             */
            private fun navigateToPreparingDataScreen(uiSceen: DeviceFoundScreenFragment) {
                AppContainer.onProceedToPreparingData()
                val direction: NavDirections = DeviceFoundScreenFragmentDirections.deviceFoundScreenToPreparingDataScreen()
                uiSceen.findNavController().navigate(direction, null)
            }
        }
}
