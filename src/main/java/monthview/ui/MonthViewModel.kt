/*
 * Holds the month screen's state and builds its report rows. refreshWeeks fills weeksLiveData with
 * seven monthly headers. loadSessions fetches sessions for the span of the given weeks, gives each
 * week that has already started its own filtered sessions, then hands the rows from buildItems to
 * onSuccess. buildItems reads selectedWeekLiveData when IMU data download is available, so a week
 * must be selected before loading. hasDevicesChanged compares the onboarded-devices preference
 * with the last value it saw.
 */
package monthview.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.elvivik.support.DateHelper
import app.elvivik.support.DeviceFeatureUtils
import app.progress.state.ProgressReportState
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthSessionModelType
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import date.header.DateHeaderModel
import progressreport.MonthCalendarBuilder
import progressreport.ReportDataProvider
import java.util.Calendar
import java.util.TreeMap

class MonthViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val monthViewPresenter: ReportDataProvider,
    private val calendarSessionPresenter: MonthCalendarBuilder
) : ViewModel() {

    companion object

    val weeksLiveData = MutableLiveData(arrayListOf<DateHeaderModel>())

    var selectedWeekLiveData = MutableLiveData<DateHeaderModel>()
        private set
    var monthWeeksLiveData = MutableLiveData<ArrayList<MonthWeekModel>>()
        private set

    /**
     * This is the starting point for hasDevicesChanged, read when the view model is constructed.
     */
    private var lastDevicesOnboarded = sharedPreferencesHelper.onboardingPreference.devicesOnboarded

    // ----------------------------
    // Sessions loading
    // ----------------------------
    fun loadSessions(
        monthWeekList: ArrayList<MonthWeekModel>,
        onSuccess: (ArrayList<ProgressReportState>) -> Unit
    ) {
        // monthWeekList must be non-empty and ordered, because the fetched range runs from the
        // first week's start to the last week's end.
        monthViewPresenter.fetchSessions(
            monthWeekList[0].weekStart,
            monthWeekList[monthWeekList.size - 1].weekEnd
        ) { fullSessions ->
            monthWeekList.forEach { item ->
                if (item.weekStart <= with(DateHelper) { Calendar.getInstance().asCalendar() }.time) {
                    item.sessions = monthViewPresenter.filterSessions(
                        item.weekStart,
                        item.weekEnd,
                        fullSessions
                    )
                }
            }
            // This runs after the loop, so the week list passed to the builders already carries
            // each week's filtered sessions.
            onSuccess(buildItems(monthWeekList, fullSessions))
        }
    }

    private fun buildItems(
        monthWeekList: ArrayList<MonthWeekModel>,
        fullSessions: TreeMap<String, ArrayList<SessionDataWithSummary>>
    ): ArrayList<ProgressReportState> {

        // The capacity is only a starting size. The list ends up with three to five rows: an
        // optional calendar, three fixed rows and an optional trend row.
        val sessions = ArrayList<ProgressReportState>(4)

        if (DeviceFeatureUtils.isImuDataDownloadAvailable()) {
            val calendar = ProgressReportState()
            // If no week has been selected, the !! throws here.
            val selectedWeekStart = selectedWeekLiveData.value!!.start
            val calendarData =
                calendarSessionPresenter.buildMonthModels(selectedWeekStart, fullSessions)
            calendar.data = calendarData
            calendar.chartType = MonthSessionModelType.CALENDAR
            sessions.add(calendar)
        }
        // List order is display order: calendar, bars, stats, week report, then trend.
        sessions.add(createBarsItem(monthWeekList))
        sessions.add(createStatsItem(monthWeekList))
        sessions.add(createWeekItem(monthWeekList))
        if (DeviceFeatureUtils.isImuSupported()) {
            sessions.add(createTrendItem(monthWeekList))
        }
        return sessions
    }

    // ----------------------------
    // Report item builders
    // ----------------------------
    private fun createBarsItem(
        monthWeekList: ArrayList<MonthWeekModel>
    ): ProgressReportState {
        return monthViewPresenter.buildWeekView(monthWeekList)
    }

    private fun createStatsItem(
        monthWeekList: ArrayList<MonthWeekModel>
    ): ProgressReportState {
        return monthViewPresenter.buildMonthView(monthWeekList)
    }

    private fun createWeekItem(
        monthWeekList: ArrayList<MonthWeekModel>
    ): ProgressReportState {
        return monthViewPresenter.buildMonthWeekReport(monthWeekList)
    }

    private fun createTrendItem(
        monthWeekList: ArrayList<MonthWeekModel>
    ): ProgressReportState {
        return monthViewPresenter.buildYearView(monthWeekList)
    }

    // ----------------------------
    // Device change detection
    // ----------------------------
    fun hasDevicesChanged(): Boolean {
        val current =
            sharedPreferencesHelper.onboardingPreference.devicesOnboarded
        // The baseline is updated after every comparison, so a second call with no change in
        // between returns false.
        return (lastDevicesOnboarded != current).also {
            lastDevicesOnboarded = current
        }
    }

    fun refreshWeeks() {
        val calendar =  DateHelper.asCalendar(Calendar.getInstance())
        weeksLiveData.value = buildWeeks(calendar)
    }

    // Builds the last seven months, oldest first
    fun buildWeeks(today: Calendar): ArrayList<DateHeaderModel> {
        val list = ArrayList<DateHeaderModel>()

        // Each pass reads the month that today is in, then moves today back one month. The
        // caller's Calendar ends up seven months earlier. Calendar.add clamps the day, so stepping
        // back from day 31 still lands inside the previous month.
        repeat(7) {
            val anchorDate = today.time
            val (start, end) = DateHelper.getMonthRange(anchorDate)

            val label =
                DateHelper.formatMonthYear(start)

            list.add(DateHeaderModel(label, start, end))
            today.add(Calendar.MONTH, -1)
        }
        // Months are collected newest first and then reversed. If today is in month M, the list
        // runs from M-6 up to M.
        return ArrayList(list.reversed())
    }
}
