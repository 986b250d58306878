package com.philips.cdp.ohc.tuscany.ble

/**
 * Offline parser for handles that report the session start time instead of its end time.
 */
open class AlternateSessionParser : OfflineDataParser() {

    /**
     * Example: time 1000 and duration 120 give start 1000000 and end 1120000.
     */
    public override fun computeStartTime(sessionTimeFromHandle: Long, duration: Int): Long {
        return 1000 * sessionTimeFromHandle
    }

    public override fun computeEndTime(sessionTimeFromHandle: Long, duration: Int): Long {
        return 1000 * (sessionTimeFromHandle + duration)
    }
}
