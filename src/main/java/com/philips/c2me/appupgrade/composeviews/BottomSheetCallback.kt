package com.philips.c2me.appupgrade.composeviews

/**
 * Interface calls the state of bottom sheet i.e. expanded, collapsed or hidden
 */
interface BottomSheetCallback {

    /**
     * Called on drawer states
     */
    fun onExpanded()

    /**
     * Called on drawer states
     */
    fun onCollapsed()

    /**
     * Called on drawer states
     */
    fun onHidden()

    /**
     * Called while states changing
     */
    fun onStateChanged(state: Boolean)
}
