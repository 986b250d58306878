package com.philips.cdp.ohc.tuscany.onboarding

/**
 * @param showToolbar - true by default, tells whether the toolbar is to be displayed.
 * @param showBackButton - The back button on toolbar will be shown when showBackButton is set as true
 * */
data class ToolbarData(
    var showToolbar: Boolean = true,
    var showBackButton: Boolean = showToolbar,
    var currentStepsIndex: Int = 0,
    var totalSteps: Int = 0,
    var showStep: Boolean = true,
    var isDeviceStatusIndicatorVisible: Boolean = true
)
