/*
 * Extends the bottom-sheet state callbacks with a notification that the sheet was dismissed.
 */
package com.philips.c2me.appupgrade.composeviews

interface BottomSheetDismissCallback : BottomSheetCallback {

    fun onDismissed()
}
