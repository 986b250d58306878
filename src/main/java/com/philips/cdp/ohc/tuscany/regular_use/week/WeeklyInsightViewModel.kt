/*
 * Holds state for the weekly insight screen: the selected date, the list of week header items and
 * a day-changed signal. dayChanged turns true on a day-change broadcast, or when the app comes to
 * the foreground on a different calendar day than lastCheckedDate. It turns false when the app
 * goes to the background. The view model registers with the lifecycle observer and the broadcast
 * receiver in init and removes itself from both in onCleared.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week

import androidx.lifecycle.MutableLiveData
import brushing.analytics.BrushingAnalytics
import com.philips.cdp.ohc.tuscany.AppLifecycleObserver
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.insights.DayChangeBroadcastReceiver
import com.philips.cdp.ohc.tuscany.regular_use.week.dayview.DayViewFragment
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import dateutils.isSameDay
import app.ui.DisplayFormatter
import date.header.DateHeaderModel
import app.elvivik.support.DateHelper
import app.elvivik.support.TuscanyUtils.getHandleFeature
import ui.weekview.WeekViewFragment
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

open class WeeklyInsightViewModel(private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val appLifecycleObserver: AppLifecycleObserver,
    private val dayChangeBroadcastReceiver: DayChangeBroadcastReceiver
)  : BaseViewModel(), AppLifecycleObserver.AppStatusListener {

    companion object {
        const val MAX_DAYS = 8
      }
    /**
     * Starts at construction time and is updated only when a foreground check sees a new day.
     */
    private var lastCheckedDate: Date = Date()
    val fragmentClasses = arrayListOf<Class<*>>(
        WeekViewFragment::class.java,
        DayViewFragment::class.java
    )
       val dayChanged = MutableLiveData<Boolean>(false)

    // To track the selected date
    val selectedDate = MutableLiveData<Date?>()
     val selectedDayItem = MutableLiveData<DateHeaderModel?>()
    val dayItems = MutableLiveData<ArrayList<DateHeaderModel>?>(arrayListOf())
    /**
     * This is a snapshot that hasDevicesOnboardedChanged compares against and then overwrites.
     */
    private var lastDevicesOnboarded = sharedPreferencesHelper.onboardingPreference.devicesOnboarded

    init {
        registerLifecycle()
        registerDayChangeReceiver()
    }

    private fun registerLifecycle() {
        appLifecycleObserver.addListener(this)
    }

    private fun registerDayChangeReceiver() {
        dayChangeBroadcastReceiver.registerListener(this) { onDayChanged() }
    }

    /**
     * Adds start and each following day while DisplayFormatter.isNotAfter(end, current) holds.
     * Only the date field advances, so every entry keeps start's time of day.
     */
    fun getDatesBetween(start: Date, end: Date): ArrayList<Date> {
        val dates = ArrayList<Date>()

        val calendar = with(DateHelper) { Calendar.getInstance().asCalendar() }.apply {
            time = start
        }

        while (DisplayFormatter.isNotAfter(end, calendar.time)) {
            dates.add(calendar.time)
            calendar.add(Calendar.DATE, 1)
        }
        return dates
    }

    fun hasSelectedDate(): Boolean = selectedDate.value != null

    /**
     * Reading the value consumes the change: a second call returns false until the onboarded count
     * changes again.
     */
    fun hasDevicesOnboardedChanged(): Boolean {
        val onboardedCount = sharedPreferencesHelper.onboardingPreference.devicesOnboarded
        val changed = lastDevicesOnboarded != onboardedCount
        lastDevicesOnboarded = onboardedCount
        return changed
    }

    fun isImuSupported(): Boolean = getHandleFeature().isIMUSupported

    fun refreshDayItems() {
        // The selection is cleared before the rebuild. Passing null skips the analytics event.
        setSelectedDate(null)
        dayItems.value = buildDayItems(with(DateHelper) { Calendar.getInstance().asCalendar() })
    }
    fun setSelectedDate(date: Date?) {
        if (date != null) BrushingAnalytics.trackAction("sendData", "dateGranularity", "day")
        selectedDate.value = date
    }

    /**
     * Builds MAX_DAYS*3+1 = 25 weekly entries back from today and returns them oldest first, this
     * week last. The passed calendar is moved back 25 weeks.
     */
    fun buildDayItems(today: Calendar): ArrayList<DateHeaderModel> {

        // Each iteration reads the bounds at the calendar's current time and then moves it back
        // one week. Iteration 0 uses today and iteration 24 uses 24 weeks back, so after the
        // reversal index 24 is today's entry.
        val weeks = (0 until MAX_DAYS*3+1).map {

            val (weekStartMs, weekEndMs) = DisplayFormatter.getDayBounds(today.timeInMillis)
            val formattedDate =
                DisplayFormatter.formatDateRange(Date(weekStartMs), Date(weekEndMs))

            today.add(Calendar.WEEK_OF_YEAR, -1)
            DateHeaderModel(formattedDate, Date(weekStartMs), Date(weekEndMs))
        }


        // Oldest first: the header's latest position is the last index, this week.
        return ArrayList(weeks.reversed())
    }
    private fun onDayChanged() {
        dayChanged.value = true
    }
    override fun onAppBackground() {
        // postValue is used here because the lifecycle callbacks set the value asynchronously,
        // unlike onDayChanged, which sets it directly.
        dayChanged.postValue(false)
    }

    override fun onAppForeground() {
        val now = Date()
        if (!now.isSameDay(lastCheckedDate)) {
            dayChanged.postValue(true)
            lastCheckedDate = now
        }
    }
    override fun onCleared() {
        super.onCleared()
        appLifecycleObserver.removeListener(this)
        dayChangeBroadcastReceiver.unregisterListener(this)
    }
}
