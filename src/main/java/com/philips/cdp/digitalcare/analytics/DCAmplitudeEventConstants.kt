/*
 * Keeps four event names as compile-time string constants in one object, used by their exact text.
 */
package com.philips.cdp.digitalcare.analytics

object DCAmplitudeEventConstants {
    /*Dispatching Events*/
    const val SCREEN = "Screen"
    const val ERROR = "Error"
    const val NOTIFICATION_RESPONDED = "Notification Responded"
    const val EXIT = "Exit"

}
