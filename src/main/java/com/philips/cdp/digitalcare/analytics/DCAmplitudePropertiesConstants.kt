/*
 * Gathers property strings as compile-time constants in one object. A single entry, IN_APP, sits
 * under the values heading and all the others sit under keys. Every entry is a plain String, so
 * only the heading comments, not any type, tell a key from a value.
 */
package com.philips.cdp.digitalcare.analytics

object DCAmplitudePropertiesConstants {
    /*Property Values*/
    const val IN_APP = "In App"
    /*Property Keys*/
    const val TITLE = "Title"
    const val CATEGORY = "Category"
    const val DOMAIN = "Domain"
    const val RESPONSE = "Response"
    const val CODE = "Code"
    const val COMPONENT = "Component"
    const val ARTICLE_TYPE = "Article Type"
    const val ARTICLE_ID = "Article Id"
    const val ARTICLE_DETAILS = "Article Details"
    const val INFO = "Info"
    const val EXIT_REASON = "Exit Reason"
    const val URL = "Url"
    const val OK = "Ok"
    const val CHANNEL = "Channel"
    /**
     * Unlike most entries here, the words after the first are lowercase, and the text is sent with
     * exactly this casing.
     */
    const val NO_INTERNET_CONNECTION = "No internet connection"
    const val AVERAGE_RATINGS = "Average Ratings"
    const val TUTORIALS = "Tutorials"
    const val LIVE_CHAT = "Live Chat"
    const val PRODUCT_CTN = "Product CTN"
    const val NAME = "Name"
    const val TECHNICAL = "Technical"
    const val PRODUCT_FAQ = "Product FAQs"
    const val PRODUCT_TUTORIALS = "Product Tutorials"
    const val PHILIPS = "Philips"
    const val CURRENT_SCREEN = "Current Screen"
    const val PRODUCT_INFORMATION_UNAVAILABLE = "Product information Unavailable"


}
