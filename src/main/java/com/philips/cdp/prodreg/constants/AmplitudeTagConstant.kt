/*
 * Holds the string values sent as analytics property values, along with three helpers that send
 * events. Each helper reads analyticsV2 from PRUiHelper's app infra instance and builds a property
 * map keyed by AmplitudePropertiesConstant. It then calls trackEvent with an extra empty map. If
 * analyticsV2 is null, the `?.` call skips the event without any error. LAUNCH_TYPE_VALUE is
 * shared mutable state: it starts as USER_INITIATION, and the barcode scanner overwrites it with
 * BARCODE_SCAN before opening registration.
 */
package com.philips.cdp.prodreg.constants

import com.philips.cdp.prodreg.launcher.PRUiHelper

import java.util.HashMap

object AmplitudeTagConstant {

    const val YES: String = "Yes"
    const val NO: String = "No"

    const val ACCEPTED: String = "Accepted"
    const val REJECTED: String = "Rejected"
    const val CLOSE: String = "close"
    const val CONTINUE: String = "continue"
    const val USER_INITIATION: String = "User Initiation"

    const val TECHNICAL: String = "Technical"

    /**
     * Same text as PRODUCT_REGISTRATION; amplitudeTagNetworkError sends this constant as the
     * Component value.
     */
    const val REGISTER_YOUR_PRODUCT: String = "Product Registration"

    const val APP_SETUP: String = "App Setup"
    const val REGISTER_PRODUCT_BENEFITS: String = "Register Product Benefits"
    const val EXTENDED_WARRANTY: String = "Extended Warranty"
    const val STANDARD_WARRANTY: String = "Standard Warranty"

    const val SELECT_DEVICE: String = "Select Device"
    const val SELECT_PRODUCT: String = "Select Product"
    const val SCAN_DEVICE: String = "Scan Device"

    const val IN_APP: String = "In App"
    const val BARCODE_SCAN: String = "Barcode Scan"
    const val BARCODE_SCAN_FAILED: String = "Barcode Scan Failed"
    const val PRODUCT_NOT_FOUND: String = "Product Not Found"
    const val PRODUCT_REGISTERED: String = "Product Registered"
    const val INPUT_VALIDATION_FAILED: String = "Input Validation Failed"
    const val PRODUCT_REGISTRATION: String = "Product Registration"

    const val UNABLE_TO_CONNECT_TO_SERVER: String = "Unable to Connect to Server"
    const val INTERNET_CONNECTION_ISSUE: String = "Internet Connection Issue"

    @JvmField
    var LAUNCH_TYPE_VALUE = USER_INITIATION

    // Tagging
    fun amplitudeCameraPermission(cameraPermission: String, currentScreen: String) {
        // The scanner passes ACCEPTED or REJECTED as cameraPermission, and SCAN_DEVICE as the
        // screen where the prompt appeared.
        val analyticsInstance =
            PRUiHelper.getInstance().appInfraInstance.analyticsV2
        analyticsInstance?.trackEvent(AmplitudeEventConstant.CAMERA_PERMISSION_SET, HashMap<String, Any>().apply {
            put(AmplitudePropertiesConstant.CAMERA_PERMISSION, cameraPermission)
            put(AmplitudePropertiesConstant.CURRENT_SCREEN, currentScreen)
        }, hashMapOf())
    }

    /**
     * Records the user's answer to a notification; the Channel property is always IN_APP.
     */
    fun amplitudeTagNotification(title: String, response: String, currentScreen: String) {
        val analyticsInstance = PRUiHelper.getInstance().appInfraInstance.analyticsV2
        analyticsInstance?.trackEvent(AmplitudeEventConstant.NOTIFICATION_RESPONDED, HashMap<String, Any>().apply {
            put(AmplitudePropertiesConstant.TITLE, title)
            put(AmplitudePropertiesConstant.CHANNEL, IN_APP)
            put(AmplitudePropertiesConstant.RESPONSE, response)
            put(AmplitudePropertiesConstant.CURRENT_SCREEN, currentScreen)
        }, hashMapOf())
    }

    /**
     * Sends an Error event that stores the code as an Int. Name, Category and Component are fixed,
     * so every code is reported as an unreachable-server technical error.
     */
    fun amplitudeTagNetworkError(code: Int) {
        val analyticsInstance =
            PRUiHelper.getInstance().appInfraInstance.analyticsV2
        analyticsInstance?.trackEvent(AmplitudeEventConstant.ERROR, hashMapOf<String, Any>().apply {
            put(AmplitudePropertiesConstant.CODE, code)
            put(AmplitudePropertiesConstant.NAME, UNABLE_TO_CONNECT_TO_SERVER)
            put(AmplitudePropertiesConstant.CATEGORY, TECHNICAL)
            put(AmplitudePropertiesConstant.COMPONENT, REGISTER_YOUR_PRODUCT)
        }, hashMapOf())
    }

}
