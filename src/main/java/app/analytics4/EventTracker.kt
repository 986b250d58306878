package app.analytics4

import feedback.ApptentiveManager

/**
 * Generic wrapper class to abstract the custom event upload and track action events;
 * methods in this class delegate to [ApptentiveManager]
 */

object EventTracker {

    /**
     * Method used to track key-value data
     * @param key : Primary Key of the custom data
     * @param value : Value of the custom data
     */
    fun track(key: String, value: String) {
        // Stored as person data through ApptentiveManager rather than as an event; use logEvent
        // for one-off actions.
        ApptentiveManager.addPersonData(key, value)
    }

    /**
     * Method used to track an event
     * @param event : Event that needs to be tracked
     */
    fun logEvent(event: String) {
        ApptentiveManager.engageEvent(event)
    }
}
