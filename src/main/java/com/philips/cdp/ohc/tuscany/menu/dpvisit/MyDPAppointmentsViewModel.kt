/*
 * Loads the profile's stored calendar event ids, looks each one up in the device calendar, and
 * publishes them through eventsLiveData split into upcoming and past lists. Ids whose calendar
 * entry no longer exists are deleted from storage. The start time of the last upcoming event after
 * sorting is saved as the reminder time. A second flow records new appointments: saveLastEventId
 * notes the calendar's highest event id, then startObserving watches the calendar. When the
 * highest id has changed, it stores that id once, and the store callback stops observing and
 * reloads the lists.
 */
package com.philips.cdp.ohc.tuscany.menu.dpvisit

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.dpvisit.Event
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.launch
import app.cloud.InAppNotificationController
import app.elvivik.support.AppCacheHelper
import java.util.Calendar
import java.util.Collections

class MyDPAppointmentsViewModel(
    private val contentResolver: ContentResolver,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val inAppNotificationManager: InAppNotificationController,
    private val calendarManager: CalendarEventReader
) : ViewModel() {

    /**
     * Guards storeLatestEvent, so one startObserving cycle stores at most one event.
     */
    private var eventStored = false
    /**
     * Highest calendar event id seen by saveLastEventId. It stays 0 until that is called, so any
     * non-zero max id counts as new.
     */
    private var lastEventId = 0L
    private var events = ArrayList<Event>()
    private var contentObserver: ContentObserver? = null

    /**
     * first holds upcoming events and second holds past events, each sorted with
     * EventDateComparator.
     */
    val eventsLiveData = MutableLiveData<Pair<ArrayList<EventData>, ArrayList<EventData>>>()

    /**
     * A response that is not a list is ignored, and an empty list publishes nothing, so observers
     * keep the previous value.
     */
    private val retrievalEventDataCallback =
        CallerDataCallback { _, responseObj ->
            if (responseObj is ArrayList<*>) {
                viewModelScope.launch {
                    // The field is replaced here, and the same list is passed to processEvents, so
                    // deleteEventAt's indexes point into it.
                    events = ArrayList(responseObj.filterIsInstance<Event>())
                    if (events.isNotEmpty()) {
                        processEvents(events)
                    }
                }
            }
        }
    private val storeCallback =
        CallerDataCallback { _, _ ->
            unregisterObserver()
            loadEvents()
        }

    /**
     * Clears the cached list first. If there is no app cache, nothing is requested and nothing is
     * published.
     */
    fun loadEvents() {
        events.clear()
        val appCache = AppCacheHelper.getCache() ?: return
        AppCacheHelper.getTaskHandler().eventContainerHelper.getAllEvent(
            appCache.profile.id,
            retrievalEventDataCallback,
            contentResolver
        )
    }

    private fun processEvents(activityEvents: ArrayList<Event>) {
        val upcoming = ArrayList<EventData>()
        val past = ArrayList<EventData>()
        val count = activityEvents.size
        // Index i is passed to deleteEventAt, which reads events[i]; this matches only because
        // processEvents receives the events field itself.
        for (i in 0 until count) {
            val eventId = activityEvents[i].eventId
            val data = calendarManager.getEventById(eventId)
            when {
                data != null && isPastEvent(data) -> past.add(data)
                data != null -> upcoming.add(data)
                // the calendar entry no longer exists, so drop the stored reference
                else -> deleteEventAt(i)
            }
        }
        sortAndPublish(upcoming, past)
        updateReminderTime(upcoming)
    }

    private fun isPastEvent(eventData: EventData): Boolean {
        val cal = Calendar.getInstance()
        // startTime is parsed as epoch milliseconds, and a non-numeric value throws
        // NumberFormatException. An event counts as past once it has started. Example: startTime
        // "1000" is before now, so the event is past.
        cal.timeInMillis = eventData.startTime.toLong()
        return cal.timeInMillis < System.currentTimeMillis()
    }

    private fun sortAndPublish(upcoming: ArrayList<EventData>, past: ArrayList<EventData>) {
        Collections.sort(upcoming, EventDateComparator())
        Collections.sort(past, EventDateComparator())
        // postValue may be called off the main thread; observers get the value on the main thread.
        eventsLiveData.postValue(Pair(upcoming, past))
    }

    private fun updateReminderTime(upcoming: ArrayList<EventData>) {
        if (upcoming.isNotEmpty()) {
            // Uses the last element after sorting.
            val lastUpcoming = upcoming[upcoming.size - 1]
            sharedPreferencesHelper.generalPreference
                .setDPReminderNotificationTime(lastUpcoming.startTime.toLong())
        }
    }

    /**
     * Resets the guard, starts watching, then checks once right away. If the max id already
     * differs from lastEventId, it stores that id and stops watching; otherwise storing waits for
     * onChange.
     */
    fun startObserving() {
        eventStored = false
        registerObserver()
        val maxEventId = calendarManager.getMaxEventId()
        if (maxEventId != lastEventId) {
            storeLatestEvent(maxEventId)
            unregisterObserver()
        }
    }

    /**
     * Dismisses the appointment in-app notification and moves the reminder time to now.
     */
    fun clearNotification() {
        inAppNotificationManager.dismissNotification(NotificationPriority.DP_APPOINTMENT)
        sharedPreferencesHelper.generalPreference
            .setDPReminderNotificationTime(System.currentTimeMillis())
    }

    fun saveLastEventId() {
        lastEventId = calendarManager.getMaxEventId()
    }

    fun unregisterObserver() {
        calendarManager.unregisterEventObserver(contentObserver)
        contentObserver = null
    }

    private fun deleteEventAt(index: Int) {
        val appCache = AppCacheHelper.getCache() ?: return
        AppCacheHelper.getTaskHandler().eventContainerHelper.deleteEventFromDB(
            appCache.profile.id,
            CallerDataCallback { _, _ -> },
            contentResolver,
            events[index].eventId
        )
    }

    private fun registerObserver() {
        // Uses a main-looper handler so onChange runs on the main thread.
        val handler = Handler(Looper.getMainLooper())
        val observer =
            object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Unregisters before checking, so each registration handles at most one change
                    // notification.
                    unregisterObserver()
                    val maxEventId = calendarManager.getMaxEventId()
                    if (maxEventId != lastEventId) {
                        storeLatestEvent(maxEventId)
                    }
                }
            }
        contentObserver = observer
        calendarManager.registerEventObserver(observer)
    }

    /**
     * Needs the app cache for the profile id. Without it nothing is stored and eventStored stays
     * false, so a later call can try again. Saving the event triggers storeCallback, which stops
     * observing and reloads.
     */
    private fun storeLatestEvent(newEventId: Long) {
        if (eventStored) return
        val appCache = AppCacheHelper.getCache() ?: return
        eventStored = true
        val event = Event()
        event.profileId = appCache.profile.id
        event.eventId = newEventId.toString()
        AppCacheHelper.getTaskHandler().eventContainerHelper.storeEvent(event, storeCallback, contentResolver)
    }
}
