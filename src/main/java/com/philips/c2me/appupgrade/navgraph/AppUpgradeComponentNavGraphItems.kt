/*
 * Registers two Compose navigation destinations for an app-upgrade flow: a message screen whose
 * upgrade type comes from an optional query argument, and a details screen that takes the type and
 * a page name as path segments. Both get the AppUpgradeViewModel scoped to the "AppUpgrade"
 * back-stack entry, so that entry must already be on the back stack when either destination
 * composes, and both share state through that view model. Each screen keeps local flags for
 * whether its bottom sheet is expanded and whether an app-store launch is pending. The sheet
 * callbacks read the expanded flag to choose between partially expanding the sheet, navigating,
 * launching the store, leaving the flow or exiting the app. Leaving the flow either finishes the
 * host Activity or pops the "AppUpgrade" graph, depending on isFromActivity.
 */
package com.philips.c2me.appupgrade.navgraph

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.upgrade.ui.AppStoreLauncher
import com.philips.c2me.appupgrade.AppUpgradeConfig
import com.philips.c2me.appupgrade.composeviews.UpgradeInfoCallbacks
import com.philips.c2me.appupgrade.composeviews.BottomSheetDismissCallback
import com.philips.c2me.appupgrade.composeviews.UpgradeDetailsScreen
import com.philips.c2me.appupgrade.composeviews.UpgradeMessageScreen
import com.philips.c2me.appupgrade.composeviews.UpgradeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger
import com.philips.c2me.appupgrade.navgraph.UpgradeRoute as AppUpgradeDestination
import kotlin.system.exitProcess

/**
 * Both destinations are registered together because the message screen navigates to the
 * description route, which is built from the same UpgradeRoute entries.
 */
fun NavGraphBuilder.addAppUpgradeNavItems(
    isFromActivity: Boolean,
    navController: NavController,
    upgradeType: UpgradeInfoType?
) {
    appUpgradeMessageScreenItem(isFromActivity, navController, upgradeType)
    appUpgradeDescriptionScreenNavItem(isFromActivity, navController)
}

fun NavGraphBuilder.appUpgradeMessageScreenItem(
    isFromActivity: Boolean,
    navController: NavController,
    upgradeType: UpgradeInfoType?
) {
    // The type argument is optional and defaults to the name of the upgradeType given when the
    // graph is built, so navigating to the bare route still yields that name; with a null
    // upgradeType and no query value the argument is null.
    composable(AppUpgradeDestination.AppUpgradeMessageScreen.route + "?app_upgrade_type_key={app_upgrade_type_key}", listOf(
        navArgument(
            "app_upgrade_type_key",
            builder = { setTypeNavArgument(upgradeType, this) }
        ),
    )) { backStackEntry ->
        val context = LocalContext.current
        // Scoping hiltViewModel to the "AppUpgrade" entry instead of this entry lets the details
        // screen get the same instance; getBackStackEntry throws if that route is not on the back
        // stack.
        val appUpgradeViewModel: AppUpgradeViewModel =
            hiltViewModel(
                remember(backStackEntry) { navController.getBackStackEntry("AppUpgrade") }
            )

        // Without a known upgrade type or state there is nothing to show, so leave the flow
        backStackEntry.arguments?.getString("app_upgrade_type_key")
            ?.let { upgradeInfoTypeString -> UpgradeInfoType.valueOf(upgradeInfoTypeString) }
            ?.let { upgradeInfoType ->
                appUpgradeViewModel.upgradeStateFor(upgradeInfoType)?.let {
                    AppUpgradeMessageScreen(
                        appUpgradeViewModel = appUpgradeViewModel,
                        upgradeState = it,
                        isFromActivity = isFromActivity,
                        context = context,
                        navController = navController,
                        upgradeInfoType = upgradeInfoType
                    )
                }
            } ?: popBackOrFinish(isFromActivity, context, navController)

    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AppUpgradeMessageScreen(
    appUpgradeViewModel: AppUpgradeViewModel,
    upgradeState: UpgradeState,
    isFromActivity: Boolean,
    context: Context,
    navController: NavController,
    upgradeInfoType: UpgradeInfoType
) {
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState()
    val scope = rememberCoroutineScope()

    // Set by onExpanded and read on the next recomposition, where it is reset to false before
    // LaunchAppStoreAction runs, so each request opens the store once instead of on every later
    // recomposition.
    var triggerAppStore by remember { mutableStateOf(false) }
    // Mirrors the sheet state reported through onStateChanged; while it is true, onPageChanged and
    // onExpanded only partially expand the sheet, and onCollapsed, onRefresh and onHidden do
    // nothing.
    var isSheetExpanded by remember { mutableStateOf(false) }
    // The result callback is empty, so whatever the launched store activity returns is ignored.
    val appStoreLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    UpgradeMessageScreen(
        appUpgradeViewModel,
        upgradeState,
        object : UpgradeInfoCallbacks {
            override fun onCollapsed() {
                // A null page name skips the may_be_later analytics event; only the details screen
                // passes a page name.
                onMayBeLaterDismissed(isSheetExpanded, null, isFromActivity, navController, context)
            }

            override fun onPageChanged(currentPageName: String) {
                if (isSheetExpanded) {
                    scope.launch { bottomSheetScaffoldState.bottomSheetState.partialExpand() }
                } else {
                    // The type and page name become the two path segments that
                    // appUpgradeDescriptionScreenNavItem reads back, and that screen parses the
                    // type with UpgradeInfoType.valueOf.
                    navController.navigate(AppUpgradeDestination.AppUpgradeDescriptionScreen.route + "/${upgradeInfoType}/${currentPageName}")
                }
            }

            override fun onRefresh() {
                onMayBeLaterDismissed(isSheetExpanded, null, isFromActivity, navController, context)
            }

            override fun onExpanded() {
                if (isSheetExpanded) {
                    scope.launch { bottomSheetScaffoldState.bottomSheetState.partialExpand() }
                } else {
                    // The store is launched from composition through this flag because
                    // LaunchAppStoreAction is a composable that reads LocalContext, so it cannot
                    // be called from this callback.
                    triggerAppStore = true
                }
            }

            override fun onHidden() {
                // Passing null as the page name means this screen logs no exit_app event.
                exitAppFromSheet(isSheetExpanded, null, context)
            }

            override fun onStateChanged(state: Boolean) {
                isSheetExpanded = state
            }
        },
        bottomSheetScaffoldState,
        scope
    )

    if (triggerAppStore) {
        triggerAppStore = false
        LaunchAppStoreAction(
            isSheetExpanded = AppUpgradeConfig.configuration.enableForChina,
            activityLauncher = appStoreLauncher,
            scaffoldState = bottomSheetScaffoldState,
            scope = scope
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LaunchAppStoreAction(
    isSheetExpanded: Boolean,
    activityLauncher: ActivityResultLauncher<Intent>,
    scaffoldState: BottomSheetScaffoldState,
    scope: CoroutineScope
) {
    val context = LocalContext.current
    // The trailing lambda is handed to AppStoreLauncher as the fallback, and it launches a
    // coroutine because expand() suspends.
    AppStoreLauncher.launchAppStore(
        isSheetExpanded,
        AppUpgradeConfig.configuration.propositionPackageName,
        AppUpgradeConfig.configuration.appStorePackageNames,
        context,
        activityLauncher
    ) {
        // Fallback when the store cannot be opened: show the bottom sheet instead
        scope.launch {
            scaffoldState.bottomSheetState.expand()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
fun NavGraphBuilder.appUpgradeDescriptionScreenNavItem(
    isFromActivity: Boolean,
    navController: NavController
) {
    // Both arguments are required path segments, so this route only matches when a type and a page
    // name are present.
    composable(AppUpgradeDestination.AppUpgradeDescriptionScreen.route + "/{app_upgrade_type_key}/{currentPageName}") { backStackEntry ->
        var triggerAppStore by remember { mutableStateOf(false) }
        var isSheetExpanded by remember { mutableStateOf(false) }
        val bottomSheetScaffoldState = rememberBottomSheetScaffoldState()
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val upgradeInfoType = backStackEntry.arguments?.getString("app_upgrade_type_key")
            ?.let { upgradeInfoTypeString -> UpgradeInfoType.valueOf(upgradeInfoTypeString) }
        // A null page name here also suppresses analytics logging in onCollapsed and onHidden
        // below.
        val currentPageName = backStackEntry.arguments?.getString("currentPageName")
        val appStoreLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }

        val appUpgradeViewModel: AppUpgradeViewModel =
            hiltViewModel(
                remember(backStackEntry) { navController.getBackStackEntry("AppUpgrade") }
            )

        // Unlike the message screen, a missing type or state here renders nothing instead of
        // leaving the flow.
        if (upgradeInfoType != null) {
            appUpgradeViewModel.upgradeStateFor(upgradeInfoType)?.let {
                UpgradeDetailsScreen(
                    appUpgradeViewModel,
                    it,
                    object : BottomSheetDismissCallback {
                        override fun onCollapsed() {
                            onMayBeLaterDismissed(isSheetExpanded, currentPageName, isFromActivity, navController, context)
                        }

                        override fun onDismissed() {
                            if (isSheetExpanded) {
                                scope.launch { bottomSheetScaffoldState.bottomSheetState.partialExpand() }
                            } else {
                                // With the sheet collapsed, dismissing pops only this destination,
                                // whereas onCollapsed leaves the whole upgrade flow.
                                navController.popBackStack()
                            }
                        }

                        override fun onExpanded() {
                            if (isSheetExpanded) {
                                scope.launch { bottomSheetScaffoldState.bottomSheetState.partialExpand() }
                            } else {
                                triggerAppStore = true
                            }
                        }

                        override fun onHidden() {
                            exitAppFromSheet(isSheetExpanded, currentPageName, context)
                        }

                        override fun onStateChanged(state: Boolean) {
                            isSheetExpanded = state
                        }
                    },
                    bottomSheetScaffoldState,
                    scope
                )
            }

            // This uses the same one-shot flag handling as the message screen, but it sits inside
            // the type check, so a request is only served while a type has been parsed.
            if (triggerAppStore) {
                triggerAppStore = false
                LaunchAppStoreAction(
                    isSheetExpanded = AppUpgradeConfig.configuration.enableForChina,
                    activityLauncher = appStoreLauncher,
                    scaffoldState = bottomSheetScaffoldState,
                    scope = scope
                )
            }
        }
    }
}

/**
 * The argument is declared as a nullable string so that a null default is allowed when no upgrade
 * type is supplied; the default is the type's name, which is the form valueOf parses back.
 */
private fun setTypeNavArgument(upgradeInfoType: UpgradeInfoType?, navArgument: NavArgumentBuilder) {
    navArgument.type = NavType.StringType
    navArgument.nullable = true
    navArgument.defaultValue = upgradeInfoType?.name
}

/**
 * With isFromActivity, the hosting Activity is finished, and nothing happens if the context is not
 * an Activity; otherwise the "AppUpgrade" graph is popped inclusively, returning to the
 * destination that preceded the flow.
 */
private fun popBackOrFinish(isFromActivity: Boolean, context: Context, navController: NavController) {
    if (isFromActivity) {
        (context as? Activity)?.finish()
    } else {
        navController.popBackStack("AppUpgrade", inclusive = true)
    }
}

/**
 * Does nothing while the sheet is expanded, so collapse or refresh events from an open sheet do
 * not end the flow; otherwise it logs the page name, if there is one, as may_be_later and then
 * leaves.
 */
private fun onMayBeLaterDismissed(
    isSheetExpanded: Boolean,
    currentPageName: String?,
    isFromActivity: Boolean,
    navController: NavController,
    context: Context
) {
    if (!isSheetExpanded) {
        currentPageName?.let { AppLogger.log(AppUpgradeConfig.configuration.iAnalytics, it, "may_be_later") }
        popBackOrFinish(isFromActivity, context, navController)
    }
}

/**
 * Also does nothing while the sheet is expanded; otherwise it calls exitApplication and then, when
 * a page name is given, logs the exit_app event.
 */
private fun exitAppFromSheet(isSheetExpanded: Boolean, currentPageName: String?, context: Context) {
    if (!isSheetExpanded) {
        exitApplication(context)
        currentPageName?.let { AppLogger.log(AppUpgradeConfig.configuration.iAnalytics, it, "exit_app") }
    }
}

fun exitApplication(context: Context) {
    val activity = context as? Activity
    if (activity != null) {
        // finishAffinity finishes this activity together with the activities below it in the same
        // task that share its affinity.
        activity.finishAffinity()
    } else {
        // No activity to finish, so end the whole process
        val pid = Process.myPid()
        Process.killProcess(pid)
        // Reached only if killProcess has not already ended the process; exitProcess never
        // returns.
        exitProcess(status = 0)
    }
}
