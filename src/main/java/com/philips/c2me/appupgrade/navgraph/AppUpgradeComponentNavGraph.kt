/*
 * Builds the navigation host for the upgrade flow. The host's start destination is the nested
 * graph "AppUpgrade", which opens on the message screen. Enter and exit transitions are disabled.
 * addUpgradeGraph registers that nested graph and passes screen registration to
 * addAppUpgradeNavItems with isFromActivity set to true.
 */
package com.philips.c2me.appupgrade.navgraph

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navigation

@Composable
fun AppUpgradeNavHost(
    upgradeType: UpgradeInfoType
) {
    // The remembered controller survives recomposition, so the back stack is kept.
    val navController = rememberNavController()
    NavHost(
        navController = navController,
        startDestination = "AppUpgrade",
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        builder = {
            addUpgradeGraph(navController, upgradeType)
        }
    )
}

fun NavGraphBuilder.addUpgradeGraph(
    navController: NavController,
    upgradeType: UpgradeInfoType
) {
    navigation(
        startDestination = UpgradeRoute.AppUpgradeMessageScreen.route,
        route = "AppUpgrade",
    ) {
        addAppUpgradeNavItems(
            navController = navController,
            isFromActivity = true,
            upgradeType = upgradeType
        )
    }
}
