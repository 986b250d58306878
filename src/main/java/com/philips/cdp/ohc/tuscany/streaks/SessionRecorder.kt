/*
 * Defines one operation that records a session from a Long time value.
 */
package com.philips.cdp.ohc.tuscany.streaks

interface SessionRecorder {
    fun recordSession(sessionTime: Long)
}
