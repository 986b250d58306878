/*
 * Property keys for the maps sent with analytics events. Each key is paired with a value at the
 * call site: for example, CODE takes an Int status code, and CURRENT_SCREEN takes a screen name
 * from AmplitudeTagConstant.
 */
package com.philips.cdp.prodreg.constants

object AmplitudePropertiesConstant {

    const val EMAIL_CONFIG: String = "Email Config"
    const val CURRENT_SCREEN: String = "Current Screen"
    const val CAMERA_PERMISSION: String = "Camera Permission"
    const val SERIAL_NUMBER: String = "Serial Number"
    const val CHANNEL: String = "Channel"
    const val CATEGORY: String = "Category"
    const val COMPONENT: String = "Component"
    /**
     * Paired with RegisteredProduct.ctn when a barcode scan matches a product.
     */
    const val PRODUCT_CTN: String = "Product CTN"
    const val NAME: String = "Name"
    const val CODE: String = "Code"
    const val TITLE: String = "Title"
    const val RESPONSE: String = "Response"
    const val LAUNCH_TYPE: String = "Launch Type"
    const val WARRANTY_STATUS: String = "Warranty Status"
    const val FRIENDLY_NAME: String = "Friendly Name"

}
