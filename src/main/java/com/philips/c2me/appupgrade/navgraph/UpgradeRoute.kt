/*
 * Route strings for the upgrade screens; the message screen starts the nested graph.
 */
package com.philips.c2me.appupgrade.navgraph

sealed class UpgradeRoute(val route: String) {
    data object AppUpgradeDescriptionScreen : UpgradeRoute("upgrade_description_screen")
    data object AppUpgradeMessageScreen : UpgradeRoute("app_upgrade_message_screen")
}
