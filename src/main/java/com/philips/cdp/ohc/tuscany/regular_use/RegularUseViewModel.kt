/*
 * Holds progress-screen state shared by the activity's fragments: the tab index, a refresh signal,
 * the date selection and the page list. When the report source signals new data, a persisted flag
 * is set for the fragment to consume and a refresh is posted. Analytics for tab granularity and
 * the current week's average score are sent only after setTrackingEnabled(true).
 */
package com.philips.cdp.ohc.tuscany.regular_use

import brushing.analytics.AverageScoreCalculator
import brushing.analytics.BrushingAnalytics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import calendar.isInCurrentWeek
import calendar.setDate
import com.philips.cdp.ohc.tuscany.regular_use.month.MonthViewFragment
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.tuscany.regular_use.week.WeekParentFragment
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import kotlinx.coroutines.launch
import app.elvivik.support.DateHelper
import app.elvivik.support.TimeUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class RegularUseViewModel constructor(
    regularUseDataRepo: ReportDataSource,
    private var sharedPreferencesHelper: SharedPreferencesHelper
) : ViewModel() {

    val pageIndexLiveData = MutableLiveData<Int>()
    val refreshLiveData = MutableLiveData<Boolean>()
    var dateSelectionLiveData = MutableLiveData<Pair<Date, Int>>()
        private set
    /**
     * Set only by updateCurrentWeekSessions for a week that is the current one; reading it earlier
     * throws.
     */
    private lateinit var currentWeekSessionModelList: ArrayList<WeekViewItem>
    private var trackingEnabled = false

    init {
        regularUseDataRepo.setDataRefreshListener {
            markDataRefreshed()
            setRefresh(true)
        }
    }

    fun selectDate(calendar: Calendar, position: Int) {
        // Pairs the calendar's instant with the caller's position; the fragment resets its pager
        // to the first page on any such value.
        dateSelectionLiveData.setValue(Pair(Date(TimeUtils.toMillis(calendar)), position))
    }

    fun setRefresh(refreshVal: Boolean) {
        // Launching in viewModelScope runs the update on the main dispatcher, where setValue must
        // be called.
        viewModelScope.launch {
            refreshLiveData.setValue(refreshVal)
        }
    }

    private fun markDataRefreshed() {
        sharedPreferencesHelper.dynamicStreamPreference
            .setIsDataRefreshedForAppTentive(true)
    }

    /**
     * Read-then-clear: after one refresh, the first call returns true and later calls return false
     * until the next refresh.
     */
    fun consumeDataRefreshFlag(): Boolean {
        val isDataRefreshedForAppTentive =
            sharedPreferencesHelper.dynamicStreamPreference.isDataRefreshedForApptentive()
        sharedPreferencesHelper.dynamicStreamPreference.setIsDataRefreshedForAppTentive(false)
        return isDataRefreshedForAppTentive
    }

    fun setTrackingEnabled(enabled: Boolean) {
        this.trackingEnabled = enabled
    }

    fun trackDateGranularity(currentIndex: Int) {
        if (trackingEnabled) {
            val value = BrushingAnalytics.getGranularityForTab(currentIndex)
            BrushingAnalytics.trackAction(
                "sendData", "dateGranularity", value
            )
        }
    }

    fun updateCurrentWeekSessions(
        currentWeekSessionModel: ArrayList<WeekViewItem>,
        endDate: Date
    ) {
        val instance = Calendar.getInstance()
        val dateHelper = DateHelper
        // Builds a calendar set to endDate and checks whether it falls in the current week; lists
        // for any other week are ignored entirely.
        val isCurrentWeek =
            with(dateHelper) { instance.asCalendar() }.setDate(endDate).isInCurrentWeek()
        if (isCurrentWeek) {
            currentWeekSessionModelList = currentWeekSessionModel
            if (trackingEnabled) {
                sendWeekSessionData()
            }
        }
    }

    /**
     * Must not run before a current-week update has set the list, or the lateinit access throws.
     */
    fun sendWeekSessionData() {
        val calculateAverageScore =
            AverageScoreCalculator.calculateAverageScore(currentWeekSessionModelList)
        BrushingAnalytics.trackAverageScore(calculateAverageScore)
    }

    /**
     * List order defines the tabs: index 0 is the week page and index 1 the month page;
     * ProgressPagerAdapter builds each class reflectively.
     */
    val pages: ArrayList<Pair<Int, Class<*>>> = arrayListOf(
        Pair(R.string.PROGRESS_VIEW_SEGMENT_WEEK_TITLE, WeekParentFragment::class.java),
        Pair(R.string.PROGRESS_VIEW_SEGMENT_MONTH_TITLE, MonthViewFragment::class.java))

}
