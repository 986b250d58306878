/*
 * Event names passed as the first argument to analyticsV2.trackEvent; each event's properties are
 * keyed with names from AmplitudePropertiesConstant.
 */
package com.philips.cdp.prodreg.constants

object AmplitudeEventConstant {
    const val SCREEN: String = "Screen"
    const val CAMERA_PERMISSION_SET: String = "Camera Permission Set"
    const val BARCODE_SCAN_START: String = "Barcode Scan Started"
    const val ERROR: String = "Error"
    const val PRODUCT_MODEL_SELECTED: String = "Product Model Selected"
    const val BARCODE_SCAN_SUCCESS: String = "Barcode Scan Succeeded"
    const val NOTIFICATION_RESPONDED: String = "Notification Responded"
}
