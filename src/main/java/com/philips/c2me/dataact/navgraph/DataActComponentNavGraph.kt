/*
 * Builds the nested "data_act" navigation graph and registers the flow's screens in it, with the
 * start screen chosen from a launch state. Each screen shown takes its DataActViewModel from the
 * back-stack entry of that graph, so the view model lasts as long as the graph. Each of these
 * screens builds the same exit callback: clear the component, delete the folder, then call
 * exitDataAct. Introduction continues to FileFound or DeviceFound depending on isZipAvailable, and
 * FileFound continues to DeviceFound.
 */
package com.philips.c2me.dataact.navgraph

import android.app.Activity
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.philips.c2me.dataact.dataready.DataReadyScreen
import com.philips.c2me.dataact.filefound.ui.FileFoundScreen
import com.philips.c2me.dataact.introduction.ui.IntroductionScreen
import com.philips.c2me.dataact.util.DeleteFileHelper
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.LaunchState

/**
 * The getBackStackEntry lookups use this same constant, so the graph route and those lookups
 * always match.
 */
private const val DATAACT_FLOW_ROUTE = "data_act"

fun NavGraphBuilder.addDataActNavGraph(navController: NavController) {
    // The start destination is computed once, when the graph is built, from the default launch
    // state because no argument is passed.
    navigation(
        startDestination = getStartRoute(),
        route = DATAACT_FLOW_ROUTE,
    ) {
        addAllScreens(
            isFromActivity = true,
            navController = navController,
        )
    }
}

fun NavGraphBuilder.addDataReadyScreen(
    isFromActivity: Boolean,
    navController: NavController,
) {
    composable(NavRoute.DataReadyScreen.route) {
        // The cast throws if the composition's context is not an Activity, so these screens must
        // be hosted directly in one.
        val activity = LocalContext.current as Activity
        // The view model is scoped to the data_act graph so all screens share it
        val parentEntry = remember(it) {
            navController.getBackStackEntry(DATAACT_FLOW_ROUTE)
        }
        val dataActViewModel = hiltViewModel<DataActViewModel>(parentEntry)
        // Remembering with these keys keeps the same lambda instance across recompositions until
        // one of the keys changes.
        val onExit = remember(isFromActivity, activity, navController) {
            {
                // Cleanup runs before exitDataAct, in this order: the component is cleared first,
                // then the folder is deleted.
                AppContainer.instance.dataActComponent.onClear()
                DeleteFileHelper.instance.deleteDataActFolder()
                exitDataAct(isFromActivity, activity, navController)
            }
        }
        DataReadyScreen(dataActViewModel, onExit)
    }
}

fun NavGraphBuilder.addFileFoundScreen(
    isFromActivity: Boolean,
    navController: NavController,
) {
    composable(NavRoute.FileFoundScreen.route) {
        val activity = LocalContext.current as Activity
        val parentEntry = remember(it) {
            navController.getBackStackEntry(DATAACT_FLOW_ROUTE)
        }
        val dataActViewModel = hiltViewModel<DataActViewModel>(parentEntry)
        val onExit = remember(isFromActivity, activity, navController) {
            {
                AppContainer.instance.dataActComponent.onClear()
                DeleteFileHelper.instance.deleteDataActFolder()
                exitDataAct(isFromActivity, activity, navController)
            }
        }
        // Pushes DeviceFound on top of FileFound, so going back returns here.
        val onCreate = remember(navController) {
            {
                navController.navigate(
                    NavRoute.DeviceFoundScreen.route,
                )
            }
        }
        FileFoundScreen(
            dataActViewModel,
            onExit,
            onCreate,
        )
    }
}

fun NavGraphBuilder.addIntroductionScreen(
    isFromActivity: Boolean,
    navController: NavController,
) {
    composable(NavRoute.DataActIntroductionScreen.route) {
        val activity = LocalContext.current as Activity
        val parentEntry = remember(it) {
            navController.getBackStackEntry(DATAACT_FLOW_ROUTE)
        }
        val dataActViewModel = hiltViewModel<DataActViewModel>(parentEntry)
        val onExit = remember(isFromActivity, activity, navController) {
            {
                AppContainer.instance.dataActComponent.onClear()
                DeleteFileHelper.instance.deleteDataActFolder()
                exitDataAct(isFromActivity, activity, navController)
            }
        }
        // The zip check runs when the user continues, not when the screen is composed.
        val onContinue = remember(dataActViewModel, navController) {
            {
                // If a zip is available the user goes to FileFound; if not, the flow goes straight
                // to DeviceFound and skips FileFound.
                if (dataActViewModel.isZipAvailable()) {
                    navController.navigate(
                        NavRoute.FileFoundScreen.route,
                    )
                } else {
                    navController.navigate(
                        NavRoute.DeviceFoundScreen.route,
                    )
                }
            }
        }
        IntroductionScreen(
            onClose = onExit,
            onContinue = onContinue,
        )
    }
}

fun getStartRoute(launchState: LaunchState? = null): String {
    // A null argument falls back to the default launch state; for example, a Preparing state gives
    // "preparing_data_screen".
    return when (launchState ?: AppContainer.instance.defaultLaunchState) {
        is LaunchState.Introduction -> NavRoute.DataActIntroductionScreen.route
        is LaunchState.Preparing -> NavRoute.PreparingDataScreen.route
    }
}

/**
 * The route that getStartRoute returns must be one of the destinations registered here.
 */
fun NavGraphBuilder.addAllScreens(isFromActivity: Boolean, navController: NavController) {
    addIntroductionScreen(isFromActivity = isFromActivity, navController = navController)
    addFileFoundScreen(isFromActivity = isFromActivity, navController = navController)
    dataActDeviceFoundScreen(isFromActivity = isFromActivity, navController = navController)
    dataActPreparingDataNavItem(isFromActivity = isFromActivity, navController = navController)
    addDataReadyScreen(isFromActivity = isFromActivity, navController = navController)
}
