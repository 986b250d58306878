/*
 * Holds goal names as compile-time string constants in a single object. The value of each constant
 * is the exact text, spaces and capitals included, so code that compares or sends these names
 * depends on that spelling, not on the constant's name.
 */
package com.philips.cdp.digitalcare.analytics

object DCAmplitudeConstants {

    /*AmplitudeGoals*/
    const val WRITE_PRODUCT_REVIEW = "Write a Product Review"
    const val REVIEWS = "Product Details - Reviews"
    const val FEATURES = "Product Details - Features"
    const val SPECS = "Product Details - Specs"
    const val CALL = "Call"
    const val CONTACT_US = "Contact US"
    const val PRODUCT_TROUBLESHOOTING = "Product Troubleshooting"
    const val TROUBLESHOOTING = "Troubleshooting"
    const val PRODUCT_DETAILS = "Product Details"
    const val HELP_AND_SUPPORT = "Help And Support"
    const val WHATS_APP_NOT_INSTALLED = "Whats App Not Installed"
    const val MAILBOX_CURRENTLY_UNCONFIGURED = "Mailbox Is Currently Unconfigured"
    const val RATE_APP = "Rate this App"
    const val SHARE_YOUR_EXPERIENCE = "Share Your Experience"

}
