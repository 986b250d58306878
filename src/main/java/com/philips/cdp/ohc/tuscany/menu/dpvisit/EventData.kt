/*
 * Holds one calendar appointment as strings, plus fields filled in later. It is Serializable with
 * a fixed serialVersionUID, so serialized instances stay readable after the class changes.
 */
package com.philips.cdp.ohc.tuscany.menu.dpvisit

import java.io.Serializable

class EventData(
    val eventId: String,
    val title: String,
    val description: String?,
    val startTime: String,
    var endTime: String?,
    val eventTimeZone: String,
    val location: String?,
    val allDay: String,
    var calendarId: String
) : Serializable {

    var lastDate: String? = null
    var alert: String? = null
    /**
     * Shown as the row description text in AppointmentsAdapter.
     */
    var scheduleTime: String? = null
    var calendarName: String? = null

    companion object {
        private const val serialVersionUID = 7208076222166878863L
    }
}
