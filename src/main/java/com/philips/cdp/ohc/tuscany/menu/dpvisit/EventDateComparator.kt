/*
 * Orders EventData by startTime read as epoch milliseconds, earliest first. A startTime that is
 * not numeric makes compare throw NumberFormatException.
 */
package com.philips.cdp.ohc.tuscany.menu.dpvisit

import java.util.Calendar

class EventDateComparator : Comparator<EventData> {
    override fun compare(ed1: EventData, ed2: EventData): Int {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = ed1.startTime.toLong()
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = ed2.startTime.toLong()
        return cal1.timeInMillis.compareTo(cal2.timeInMillis)
    }
}
