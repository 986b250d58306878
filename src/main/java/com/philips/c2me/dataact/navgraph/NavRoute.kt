/*
 * A sealed set of the flow's destinations; each object holds the exact string that composable
 * registrations and navigate calls must match.
 */
package com.philips.c2me.dataact.navgraph

sealed class NavRoute(
    val route: String
) {
    data object PreparingDataScreen : NavRoute("preparing_data_screen")
    data object DeviceFoundScreen : NavRoute("device_found_screen")
    data object FileFoundScreen : NavRoute("file_found_screen")
    data object DataActIntroductionScreen : NavRoute("data_act_introduction_screen")
    data object DataReadyScreen : NavRoute("data_ready_screen")
}
