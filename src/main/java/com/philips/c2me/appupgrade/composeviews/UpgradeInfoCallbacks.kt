/*
 * Extends the bottom-sheet callbacks with refresh and page-change notifications.
 */
package com.philips.c2me.appupgrade.composeviews

interface UpgradeInfoCallbacks : BottomSheetCallback {
    fun onRefresh()
    fun onPageChanged(currentPageName: String)
}
