/*
 * Builds one ConsistencyDayData per calendar day across DateUtils2's date range, stepping forward
 * with Calendar.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency.rules

import app.insurance.DateUtils2
import brushing.consistency.ConsistencyDayData
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

fun buildDateList(): MutableList<ConsistencyDayData> {
    val dateList = ArrayList<ConsistencyDayData>()

    val dateRange = DateUtils2.getDateRange()
    var startTimeDate: Date = dateRange.first
    // The start is added before the loop, so an end at or before the start still yields one entry.
    // Start Jan 1 and end Jan 3 give Jan 1, Jan 2 and Jan 3.
    dateList.add(ConsistencyDayData(startTimeDate))
    while (startTimeDate.before(dateRange.second)) {
        val calendar = Calendar.getInstance()
        calendar.time = startTimeDate
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        startTimeDate = calendar.time
        dateList.add(ConsistencyDayData(startTimeDate))
    }
    return dateList
}
