/*
 * Shows the upgrade message screen for the upgrade type named in the fragment arguments. It sends
 * the screen's callbacks to navigation, to app exit or to an app-store launch. The type name is
 * read from the "app_upgrade_type_key" argument, and its state is fetched from the view model.
 * Both are passed to UpgradeMessageScreen along with the bottom-sheet scaffold state and the
 * coroutine scope. The callbacks share the remembered isBottomSheetExpanded flag, which
 * onStateChanged keeps current, so each other action first checks it and, while the sheet is open,
 * only collapses the sheet or does nothing.
 */
package com.philips.c2me.appupgrade.fragments

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.navigation.fragment.findNavController
import com.philips.c2me.appupgrade.AppUpgradeConfig
import com.philips.c2me.appupgrade.composeviews.UpgradeInfoCallbacks
import com.philips.c2me.appupgrade.composeviews.UpgradeMessageScreen
import com.philips.c2me.appupgrade.navgraph.UpgradeInfoType
import com.philips.c2me.appupgrade.navgraph.exitApplication
import com.philips.c2me.appupgrade.navgraph.LaunchAppStoreAction
import valritra.UpgradeNavIds
import kotlinx.coroutines.launch

class AppUpgradeMessageFragment : AppUpgradeBaseFragment() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun GetComposable() {
        // A missing argument leaves type null and nothing is drawn, while a name that matches no
        // UpgradeInfoType constant makes valueOf throw IllegalArgumentException.
        val infoTypeName = arguments?.getString("app_upgrade_type_key")
        val type = infoTypeName?.let { UpgradeInfoType.valueOf(it) }
        // This flag is remembered across recompositions, so a tap inside a callback can request
        // the store launch, which then runs on the next composition where composable calls are
        // allowed.
        var appStoreLaunchPending by remember {
            mutableStateOf(false)
        }
        var isBottomSheetExpanded by remember { mutableStateOf(false) }
        val scaffoldState = rememberBottomSheetScaffoldState()
        val scope = rememberCoroutineScope()
        val contract = ActivityResultContracts.StartActivityForResult()
        // The launcher's result callback is empty, so whatever the store activity returns is
        // ignored.
        val launcher = rememberLauncherForActivityResult(contract) { }

        if (type != null) {
            // A null state for this type also leaves the screen empty.
            val state = getViewModel().upgradeStateFor(type)
            if (state != null) {
                UpgradeMessageScreen(
                    viewModel = getViewModel(),
                    upgradeScreenInfo = state,
                    callBacks = object : UpgradeInfoCallbacks {
                        override fun onExpanded() {
                            // While the sheet is expanded, the button only collapses the sheet
                            // and never reaches the store launch.
                            if (isBottomSheetExpanded.not()) {
                                // Setting this state causes a recomposition that reaches the
                                // LaunchAppStoreAction block below.
                                appStoreLaunchPending = true
                            } else {
                                scope.launch { scaffoldState.bottomSheetState.partialExpand() }
                            }
                        }

                        override fun onPageChanged(currentPageName: String) {
                            when {
                                isBottomSheetExpanded.not() -> {
                                    // The upgrade type and the current page name are copied into
                                    // the direction's arguments, so the description fragment opens
                                    // for the same type and page.
                                    val direction = AppUpgradeMessageFragmentDirections
                                        .actionAppUpgradeMessageFragmentToAppUpgradeDescriptionFragment()
                                    direction.arguments.putString("app_upgrade_type_key", type.name)
                                    direction.arguments.putString("currentPageName", currentPageName)

                                    findNavController().navigate(direction)
                                }
                                else -> {
                                    // partialExpand is a suspending call, so it is launched in the
                                    // remembered scope instead of being called directly from the
                                    // callback.
                                    scope.launch { scaffoldState.bottomSheetState.partialExpand() }
                                }
                            }
                        }

                        override fun onStateChanged(state: Boolean) {
                            // This is the only place the shared flag changes, and the other
                            // callbacks read it when they fire.
                            isBottomSheetExpanded = state
                        }

                        override fun onRefresh() {
                            onSheetFirstAction(isBottomSheetExpanded)
                        }

                        override fun onHidden() {
                            onSheetSecondAction(isBottomSheetExpanded)
                        }

                        override fun onCollapsed() {
                            onSheetThirdAction(isBottomSheetExpanded)
                        }
                    },
                    scaffoldState,
                    scope
                )

                // The pending flag is cleared before the store launch is composed
                if (appStoreLaunchPending) {
                    appStoreLaunchPending = false

                    LaunchAppStoreAction(
                        AppUpgradeConfig.configuration.enableForChina,
                        launcher,
                        scaffoldState,
                        scope
                    )
                }
            }
        }

    }

    /**
     * Pops the back stack up to and including the upgrade nav graph, which leaves the whole
     * upgrade flow. It is reached from onCollapsed and does nothing while the sheet is expanded.
     */
    private fun onSheetThirdAction(isBottomSheetExpanded: Boolean) {
        if (isBottomSheetExpanded.not()) {
            findNavController().popBackStack(
                destinationId = UpgradeNavIds.app_upgrade_nav_graph,
                inclusive = true
            )
        }
    }

    /**
     * Exits the app through exitApplication with the hosting activity, but only while the sheet is
     * collapsed. requireActivity throws if the fragment is not attached. It is reached from
     * onHidden.
     */
    private fun onSheetSecondAction(isBottomSheetExpanded: Boolean) {
        if (isBottomSheetExpanded.not()) {
            exitApplication(requireActivity())
        }
    }

    /**
     * Performs the same pop of the upgrade nav graph as onSheetThirdAction under the same
     * collapsed-sheet check, but is reached from onRefresh.
     */
    private fun onSheetFirstAction(isBottomSheetExpanded: Boolean) {
        if (isBottomSheetExpanded.not()) {
            findNavController().popBackStack(
                destinationId = UpgradeNavIds.app_upgrade_nav_graph,
                inclusive = true
            )
        }
    }

}
