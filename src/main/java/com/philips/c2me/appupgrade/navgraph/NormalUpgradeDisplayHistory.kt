/*
 * Immutable record pairing a version name with its shown count and time.
 */
package com.philips.c2me.appupgrade.navgraph

data class NormalUpgradeDisplayHistory(
    val versionName: String,
    val shownCount: Int,
    val shownTime: Long
) {
    companion object {}
}
