package com.philips.platform.gartavik.tagging

/**
 * Tracks app analytics events by event type, together with event and user properties.
 */
interface AppTaggingInterfaceV2 {
    /**
     * Use this method for all the tracking needs.
     *
     * @param eventType indicates event type
     * @param eventProperties event properties
     * @param userProperties user properties
     */
    fun trackEvent(eventType: String, eventProperties: Map<String, Any>, userProperties: Map<String, Any> = HashMap())
}
