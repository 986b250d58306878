/*
 * Caches brushing sessions per calendar day and serves date-range requests either from that cache
 * or from the report processor. A fetch that misses the cache sets refreshInProgress, asks the
 * processor for whole days, and then seeds the cache. Along the way onDbSessionsLoaded,
 * onSessionsFetched and the pending-request queue run in that order. Requests that arrive while a
 * load is in flight are queued and replayed one by one through fetchSessionsForRange. start and
 * stop trigger background reloads, and finished reloads notify registered listeners after possibly
 * recording the first-session timestamp in preferences.
 */
package com.philips.cdp.ohc.tuscany.regular_use.report

import calendar.minusDays
import calendar.plusDays
import calendar.setDate
import calendar.startOfDayMillis
import calendar.toMillis
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.elvivik.support.DateHelper
import app.elvivik.support.ProfileUtils
import app.elvivik.support.TimeUtils

/**
 * Implements ReportDataSource over an in-memory day cache; most public entry points and the load
 * callbacks synchronize on this instance.
 */
class RegularUseDataRepoImpl(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val coroutineScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    val regularUseReportProcessor: ReportProcessor
) : ReportDataSource {

    companion object {}

    /**
     * A range request deferred because a load was running, replayed later by
     * processPendingRequest.
     */
    private data class FetchRequestData(
        val startDate: Date,
        val endDate: Date,
        val callBack: (TreeMap<String, ArrayList<SessionDataWithSummary>?>) -> Unit
    )

    /**
     * The last range served by a database load; refreshSessions with no arguments reloads this
     * range after clearing the cache.
     */
    private var cachedStartDate: Date? = null
    private var cachedEndDate: Date? = null
    /**
     * While true, fetchSessionsForRange queues requests instead of reading a cache that is being
     * rebuilt.
     */
    private var refreshInProgress = false

    /**
     * Day key to sessions of that day, sorted by key string; a null value marks a day that was
     * loaded but had no sessions.
     */
    private val sessionsCache = TreeMap<String, ArrayList<SessionDataWithSummary>?>()

    private val pendingRequests = LinkedList<FetchRequestData>()

    private val dataRefreshListeners = CopyOnWriteArrayList<ReportDataSource.DataRefreshListener>()

    @Synchronized
    override fun fetchSessionsForRange(startDate: Date, endDate: Date, callBack: (TreeMap<String, ArrayList<SessionDataWithSummary>>) -> Unit) {
        // The cache holds null lists for empty days, so the callback is treated as accepting null
        // values for internal use.
        @Suppress("UNCHECKED_CAST", "NAME_SHADOWING") val callBack = callBack as (TreeMap<String, ArrayList<SessionDataWithSummary>?>) -> Unit
        logMessage("fetchSessions(s, e): ${startDate.toDateKey()}, ${endDate.toDateKey()}")

        if (refreshInProgress) {
            logMessage("fetchSessions add to pending queue..")
            pendingRequests.add(FetchRequestData(startDate, endDate, callBack))
            return
        }

        val cachedSessions = getCachedSessions(startDate, endDate)
        // filterSessions emits one key per day of the range even for days missing from the cache,
        // while subMap excludes the end key and counts only present keys; for Mon–Wed a complete
        // cache gives 3 == 2 + 1, and a missing Tue gives 3 vs 1 + 1, forcing a database load.
        if (cachedSessions != null && cachedSessions.size == (sessionsCache.subMap(startDate.toDateKey(), endDate.toDateKey()).size + 1)) {
            logMessage("fetchSessions Data found from cache>>")
            callBack.invoke(cachedSessions)
            // Serving from cache also drains the queue, which can recurse back here until a
            // request needs the database.
            processPendingRequest()
        } else {
            // Cleared again in onSessionsFetched once the processor answers.
            refreshInProgress = true
            logMessage("fetchSessions Data from DB")
            fetchSessionsFromDbSince(startDate, endDate) { fetchedSessions ->
                onSessionsFetched(startDate, endDate, callBack, fetchedSessions)
            }
        }
    }

    /**
     * Returns the cache's own list for that day, or a new empty list when the day is absent or was
     * loaded with no sessions.
     */
    @Synchronized
    override fun getSessionsForDate(date: Date): ArrayList<SessionDataWithSummary> {
        logMessage("fetchSessions(s): ${date.toDateKey()}")
        val cachedSessionsForDay = getCachedSessionsForDate(date)
        if (cachedSessionsForDay != null) {
            return cachedSessionsForDay
        }
        return ArrayList()

    }

    /**
     * Builds a map with one entry per day, walking days while a day's start is before the end
     * calendar's millis; days absent from sessionsData get a null value.
     */
    override fun filterSessions(startDate: Date, endDate: Date, sessionsData: TreeMap<String, ArrayList<SessionDataWithSummary>>): TreeMap<String, ArrayList<SessionDataWithSummary>> {
        val fetchStart = TimeUtils.prepareCalendar(Calendar.getInstance()).setDate(startDate)
        val fetchEnd = TimeUtils.prepareCalendar(Calendar.getInstance()).setDate(endDate)
        val dataSet = TreeMap<String, ArrayList<SessionDataWithSummary>?>()

        while (fetchStart.startOfDayMillis() < fetchEnd.toMillis()) {
            val key = fetchStart.getTimeInMillis().toDayKey()

            logMessage("getSessionsBetween():${key}")
            // Assigning a possibly null value still inserts the key, which the size check in
            // fetchSessionsForRange relies on.
            dataSet[key] = sessionsData[key]

            fetchStart.plusDays(1)
        }
        @Suppress("UNCHECKED_CAST")
        return dataSet as TreeMap<String, ArrayList<SessionDataWithSummary>>
    }

    /**
     * Reloads the whole last-served range in the background; does nothing if no database load has
     * completed yet.
     */
    override fun start() {
        coroutineScope.launch {
            logMessage("refreshAllSessions")
            refreshSessions()
        }
    }

    override fun stop() {
        // Records the stop time in preferences before reloading today's sessions.
        sharedPreferencesHelper.dynamicStreamPreference.sessionTimeForWeekRules = System.currentTimeMillis()
        val today = Date()

        coroutineScope.launch {
            logMessage("refreshTodaySession")
            refreshSessions(today, today)
        }
    }

    /**
     * Registering the same listener twice has no effect.
     */
    override fun setDataRefreshListener(dataRefreshListener: ReportDataSource.DataRefreshListener) {
        if (!dataRefreshListeners.contains(dataRefreshListener)) {
            dataRefreshListeners.add(dataRefreshListener)
        }
    }

    private fun Long.toDayKey(): String = TimeUtils.toDayKey(this)

    /**
     * Keys a timestamp by the day it falls on in the given zone rather than the device zone.
     */
    private fun Long.toZonedDayKey(timeZone: String?): String = TimeUtils.toDayKey(TimeUtils.toLocalTimestamp(this, timeZone))

    private fun Date.toDateKey(): String = time.toDayKey()

    private fun getCachedSessions(begin: Date, end: Date): TreeMap<String, ArrayList<SessionDataWithSummary>?>? {
        if (sessionsCache.containsKey(begin.toDateKey()) && sessionsCache.containsKey(end.toDateKey())) {
            logMessage("fetchSessionsFromCache({${begin.toDateKey()}, ${end.toDateKey()}}): Hit")
            @Suppress("UNCHECKED_CAST")
            val filterSession = filterSessions(begin, end, sessionsCache as TreeMap<String, ArrayList<SessionDataWithSummary>>) as TreeMap<String, ArrayList<SessionDataWithSummary>?>

            return filterSession
        } else {
            logMessage("fetchSessionsFromCache(${begin.toDateKey()}, ${end.toDateKey()}): miss (start date or end date)")
            return null
        }
    }

    private fun getCachedSessionsForDate(date: Date): ArrayList<SessionDataWithSummary>? {
        if (sessionsCache.containsKey(date.toDateKey())) {
            logMessage("fetchSessionsFromCache({${date.toDateKey()}): Hit")
            return sessionsCache[date.toDateKey()]
        } else {
            logMessage("fetchSessionsFromCache(${date.toDateKey()}): miss (start date)")
            return null
        }
    }

    private fun fetchSessionsFromDbSince(fetchFrom: Date, toDate: Date, success: (sessions: ArrayList<SessionDataWithSummary>) -> Unit) {
        val fetchStart = computeFetchStart(fetchFrom, toDate)
        fetchSessionsFromDb(fetchStart.time, toDate, success)
    }

    /**
     * Returns the earlier of fetchFrom and 35 days before toDate: for toDate Mar 31 and fetchFrom
     * Mar 20 the start is Feb 24; for fetchFrom Jan 1 it stays Jan 1.
     */
    private fun computeFetchStart(fetchFrom: Date, toDate: Date): Calendar {
        val defaultRangeStart = TimeUtils.prepareCalendar(Calendar.getInstance()).setDate(toDate).minusDays(35)
        return if (defaultRangeStart.time.after(fetchFrom)) {
            TimeUtils.prepareCalendar(Calendar.getInstance()).setDate(fetchFrom)
        } else defaultRangeStart
    }

    private fun fetchSessionsFromDb(fetchFrom: Date, toDate: Date, success: (sessions: ArrayList<SessionDataWithSummary>) -> Unit) {
        logMessage("fetchSessionsFromDb(s): ${fetchFrom.toDateKey()}, ${toDate.toDateKey()}")
        // Queries from the start of fetchFrom's day to one millisecond before the day after
        // toDate, so both end days are included whole.
        regularUseReportProcessor.fetchSessionReport({ fetchedSessions ->
            onDbSessionsLoaded(fetchFrom, toDate, success, fetchedSessions)
        }, TimeUtils.prepareCalendar(Calendar.getInstance()).setDate(fetchFrom).startOfDayMillis(), TimeUtils.prepareCalendar(Calendar.getInstance()).setDate(toDate).plusDays(1).startOfDayMillis() - 1)
    }

    /**
     * Placeholders are written before sessions so that days without sessions stay as null entries
     * and count as cached.
     */
    @Synchronized
    private fun onDbSessionsLoaded(rangeStart: Date, rangeEnd: Date, callback: (fetchedSessions: ArrayList<SessionDataWithSummary>) -> Unit, sessionDataWithSummary: ArrayList<SessionDataWithSummary>) {
        addCacheKeys(rangeStart, rangeEnd)
        // The range given here is the widened fetch start, so more days than requested become
        // cached.
        cacheSessions(sessionDataWithSummary)
        callback.invoke(sessionDataWithSummary)
    }

    private fun addCacheKeys(dateStart: Date, dateEnd: Date) {
        val fetchStart = TimeUtils.prepareCalendar(Calendar.getInstance()).setDate(dateStart)
        val fetchEnd = TimeUtils.prepareCalendar(Calendar.getInstance()).setDate(dateEnd)

        while (fetchStart.startOfDayMillis() < fetchEnd.toMillis()) {
            val dateKey = fetchStart.timeInMillis.toDayKey()
            logMessage("Adding Keys:$dateKey, thread: ${Thread.currentThread().name}")
            // Overwrites any existing list for the day, so a reload discards previously cached
            // sessions of these days.
            sessionsCache[dateKey] = null
            fetchStart.plusDays(1)
        }
    }

    /**
     * Runs after onDbSessionsLoaded has filled the cache, then answers from the cache rather than
     * from the raw list.
     */
    private fun onSessionsFetched(startDate: Date, endDate: Date, callBack: (TreeMap<String, ArrayList<SessionDataWithSummary>?>) -> Unit,
                                  list: java.util.ArrayList<SessionDataWithSummary>) {
        cachedStartDate = startDate
        cachedEndDate = endDate
        refreshInProgress = false
        @Suppress("UNCHECKED_CAST")
        callBack.invoke(filterSessions(startDate, endDate, sessionsCache as TreeMap<String, ArrayList<SessionDataWithSummary>>) as TreeMap<String, ArrayList<SessionDataWithSummary>?>)
        processPendingRequest()
        // Listeners hear about this load only while the weekly-rules flag in preferences is not
        // complete.
        if (!sharedPreferencesHelper.dynamicStreamPreference.getWeeklyRulesComplete()) {
            notifyRefreshListeners()
        }
    }

    private fun cacheSessions(sessionDataWithSummary: ArrayList<SessionDataWithSummary>) {

        for (session in sessionDataWithSummary) {
            // Sessions are bucketed by the day in their own recorded time zone.
            val eventDateKey = session.brushingStartTime.toZonedDayKey(session.timeZone)
            var dateList = sessionsCache[eventDateKey] ?: ArrayList()

            // A day keeps at most 4 sessions; once full, a session with purpose other than 3
            // replaces the first manual session found, and otherwise it is dropped.
            if (dateList.size < 4) {
                dateList.add(session)
            } else if (session.purpose != 3) {
                // Day is full: the new session takes the place of a manual one, if there is any
                val toRemove = dateList.find {
                    it.isManualSession()
                }
                toRemove?.let {
                    dateList.remove(it)
                    dateList.add(session)
                }
            }
            sessionsCache[eventDateKey] = dateList
        }
    }

    @Synchronized
    private fun processPendingRequest() {
        if (pendingRequests.isNotEmpty()) {
            logMessage("fetchSessions Remove From pending queue..")
            // Takes only the oldest request; later ones are reached through the recursion in
            // fetchSessionsForRange or later loads.
            val requestData = pendingRequests.remove()
            @Suppress("UNCHECKED_CAST")
            fetchSessionsForRange(requestData.startDate, requestData.endDate, requestData.callBack as (TreeMap<String, ArrayList<SessionDataWithSummary>>) -> Unit)
        }
    }

    /**
     * Runs on the injected dispatcher; with both dates given it reloads exactly that range,
     * without the 35-day widening or clearing the cache.
     */
    private suspend fun refreshSessions(startDate: Date? = null, endDate: Date? = null) = withContext(dispatcher) {
        if (startDate != null && endDate != null) {
            refreshInProgress = true
            logMessage("refreshSessions(s, e) : ${startDate.toDateKey()}, ${endDate.toDateKey()}")
            fetchSessionsFromDb(startDate, endDate) { _ ->
                refreshInProgress = false
                processPendingRequest()
                notifyRefreshListeners()
            }
        } else if (cachedStartDate != null && cachedEndDate != null) {
            logMessage("refreshSessions(s, e) all : ${cachedStartDate!!.toDateKey()}, ${cachedEndDate!!.toDateKey()}")
            // Clearing and raising the flag together under the lock keeps fetchSessionsForRange
            // from seeing an empty cache without the flag.
            synchronized(this) {
                clearCache()
                refreshInProgress = true
            }
            // Reloads with the widened start, then drains one pending request and notifies
            // listeners unconditionally.
            fetchSessionsFromDbSince(cachedStartDate!!, cachedEndDate!!) { _ ->
                refreshInProgress = false
                processPendingRequest()
                logMessage("refreshed all data between: ${cachedStartDate!!.toDateKey()}, ${cachedEndDate!!.toDateKey()}")
                notifyRefreshListeners()
            }
        }
    }

    private fun clearCache() {
        sessionsCache.clear()
    }

    private fun notifyRefreshListeners() {
        updateDay1TimeStamp()
        dataRefreshListeners.forEach { it.onDataRefreshed() }
    }

    /**
     * Acts only while the stored day-1 timestamp still equals -1.
     */
    private fun updateDay1TimeStamp() {
        val defaultTimeStamp: Date = Date(-1)
        if (sharedPreferencesHelper.dynamicStreamPreference.dynamicStreamRulesDay1TimeStamp == defaultTimeStamp.time) {
            val firstSessionDate = Date(sharedPreferencesHelper.dynamicStreamPreference.dynamicStreamRulesAvailableTimeStamp)
            // Returns null, and nothing is stored, unless both the rules-available day and today
            // are cache keys.
            val sessions = getCachedSessions(firstSessionDate, Date())
            // Picks the earliest day key, in key order, that has at least one session, and stores
            // that day's first cached session time.
            sessions?.map {
                it.key to it.value
            }?.firstOrNull { it.second?.firstOrNull() != null }?.let { entry ->
                val value: ArrayList<SessionDataWithSummary>? = entry.second
                val session: SessionDataWithSummary? = value?.firstOrNull()
                if (session != null) {
                    sharedPreferencesHelper.dynamicStreamPreference.dynamicStreamRulesDay1TimeStamp = session.brushingStartTime
                    // Marks the profile unsynced after the stored timestamp changes.
                    ProfileUtils.markProfileUnsynced()
                    logMessage("Updated dynamicStreamRulesDay1TimeStamp")
                }
            }
        }
    }

    fun logMessage(message: String) {
        TuscanyLog.i("REGULAR_USE_REPORT", message)
    }

}
