/*
 * Adds the device-found and preparing-data destinations to a navigation graph and provides the
 * exit path that both use. The device-found destination reads the session list from an
 * activity-scoped entry point. It shows the found devices when the list is non-empty and an error
 * dialog with an exit button when it is empty. The preparing-data destination ties its view model
 * to the back stack entry of the data_act graph and sends completion to the data ready screen.
 * Each exit lambda runs the exit hook, deletes the data act folder, then leaves through
 * exitDataAct.
 */
package com.philips.c2me.dataact.navgraph

import android.app.Activity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.philips.c2me.dataact.R.string as DataActStrings
import com.philips.c2me.dataact.devicefound.DeviceFoundScreen
import com.philips.c2me.dataact.preparingData.PreparingDataScreen
import com.philips.c2me.dataact.util.DeleteFileHelper
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.c2me.dataact.model.AppContainer
import dagger.hilt.android.EntryPointAccessors
import core.genericerror.GenericErrorDialogModel
import core.genericerror.GenericErrorDialogScreen
import logging.AppLogger
import compose.state2.SessionListSource
import app.ui.components.ActionButton
import app.ui.components.R.drawable as Drawables
import app.ui.components.ErrorInfoData

internal fun NavGraphBuilder.dataActDeviceFoundScreen(
    isFromActivity: Boolean,
    navController: NavController
) {
    composable(
        route = NavRoute.DeviceFoundScreen.route
    ) {
        // The cast throws if the composition's context is not an Activity. Both the entry point
        // lookup and finish need an Activity.
        val context = LocalContext.current as Activity
        // Resolved through the activity's Hilt component, so the session list comes from an
        // activity-wide binding and not one scoped to this destination.
        val activityScopedViewModel = EntryPointAccessors.fromActivity(context, SessionListSource::class.java)
        val list = activityScopedViewModel.getSessionList()

        val onExit: () -> Unit = remember(isFromActivity, context, navController) {
            {
                AppContainer.getDataActComponent().getOnExit().invoke()
                DeleteFileHelper.deleteDataActFolder()
                exitDataAct(isFromActivity, context, navController)
            }
        }

        if (list.isNotEmpty()) {
            // Copies the list before handing it to the screen.
            val sessionList = list.toList()
            DeviceFoundScreen(
                sessionList,
                onExit,
                onContinueClick = remember(navController) {
                    {
                        navController.navigate(NavRoute.PreparingDataScreen.route)
                        AppContainer.onProceedToPreparingData()
                    }
                }
            )
        } else {
            val on = true
            // A constant key makes the effect run once when this branch enters composition. The
            // event is logged once and not again on each recomposition.
            LaunchedEffect(on) {
                AppLogger.logEvent(
                    AppContainer.getDataActComponent().getLogger(),
                    "Data Extract No Product"
                )
            }
            GenericErrorDialogScreen(
                Modifier, GenericErrorDialogModel(
                    errorInfoData = ErrorInfoData(
                        image = Drawables.went_wrong,
                        title = stringResource(
                            DataActStrings.product_not_found_title
                        ),
                        description = stringResource(DataActStrings.product_not_found_desc)
                    ),
                    positiveButton = ActionButton(
                        label = stringResource(DataActStrings.exit_text),
                        onClick = remember(onExit) { { onExit() } }),
                    null
                ),
                onExit
            )
        }
    }
}

internal fun NavGraphBuilder.dataActPreparingDataNavItem(
    isFromActivity: Boolean,
    navController: NavController
) {
    composable(
        route = NavRoute.PreparingDataScreen.route,
    ) { backStackEntry ->
        val context = LocalContext.current as Activity

        // Remembered per back stack entry. getBackStackEntry throws if no "data_act" entry is on
        // the back stack, so this destination must be reached from inside that graph.
        val dataActNavigationEntry = remember(backStackEntry) {
            navController.getBackStackEntry(
                "data_act"
            )
        }

        // Scoping the view model to the graph entry lets it outlive this destination and share its
        // state with other destinations scoped to the same entry.
        val model = hiltViewModel<DataActViewModel>(dataActNavigationEntry)

        val onExit: () -> Unit = remember(isFromActivity, context, navController) {
            {
                AppContainer.getDataActComponent().getOnExit().invoke()
                DeleteFileHelper.deleteDataActFolder()
                exitDataAct(isFromActivity, context, navController)
            }
        }

        PreparingDataScreen(
            dataActViewModel = model,
            onBackPressed = onExit,
            onZipEventComplete = remember(navController) {
                {
                    navController.navigate(NavRoute.DataReadyScreen.route)
                }
            },
            onRestart = remember(navController) {
                {
                    // Goes to the start route derived from the current launch state. That route is
                    // pushed on top of the existing back stack, without popping anything.
                    navController.navigate(getStartRoute(AppContainer.launchState))
                }
            }
        )
    }
}

/**
 * Finishes the hosting activity, or pops the whole data act graph when embedded in another graph.
 */
internal fun exitDataAct(
    isFromActivity: Boolean,
    context: Activity,
    navController: NavController
) {
    when {
        isFromActivity -> {
            context.finish()
        }

        else -> {
            // The inclusive pop removes the data_act entry itself and everything above it,
            // returning to whatever came before the graph.
            navController.popBackStack("data_act", true)
        }
    }
}
