/*
 * Declares a source of sessions with summaries: a start/stop lifecycle, lookup of one date's
 * sessions, an asynchronous range fetch delivered by callback, range filtering of a loaded
 * String-keyed map, and a refresh listener.
 */
package com.philips.cdp.ohc.tuscany.regular_use.report

import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import java.util.Date
import java.util.TreeMap

interface ReportDataSource {

    fun start()

    fun stop()

    fun getSessionsForDate(date: Date): ArrayList<SessionDataWithSummary>?

    fun fetchSessionsForRange(startDate : Date, endDate : Date, callBack:(TreeMap<String, ArrayList<SessionDataWithSummary>>)->Unit)
    fun filterSessions(
        startDate: Date,
        endDate: Date,
        sessionsData: TreeMap<String, ArrayList<SessionDataWithSummary>>
    ): TreeMap<String, ArrayList<SessionDataWithSummary>>

    fun setDataRefreshListener(dataRefreshListener: DataRefreshListener)

    fun interface DataRefreshListener {
        fun onDataRefreshed()
    }

}
