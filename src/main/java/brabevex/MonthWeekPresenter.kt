/*
 * Fetches a week's sessions from the report data source and turns them into a one-item chart list
 * for the week view. loadReport asks for the sessions between the model's start and end. When they
 * arrive, onSessionsFetched picks a chart builder by matching the model's title against session
 * type names and passes the list to the caller's callback. Each builder copies the map into a new
 * TreeMap and hands it to a chart-specific presenter. Each builder also passes a calendar for now
 * and a flag saying whether the week is the current one.
 */
package brabevex

import listener.CompletionListener
import com.philips.cdp.ohc.tuscany.regular_use.models.ProgressReportSessionType
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter.DurationWeekPresenter
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter.FrequencyPresenter
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter.PressurePresenter
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter.ScrubbingWeekPresenter
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import app.elvivik.support.DateHelper
import calendar.isInCurrentWeek
import calendar.setDate
import date.header.DateHeaderModel
import java.util.Calendar
import java.util.TreeMap

class MonthWeekPresenter(private val regularUseDataRepo: ReportDataSource) {

    private var disposable: CompletionListener? = null

    /**
     * Builds daily brushing chart model.
     */
    private fun buildDailyChart(
        data: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        currentDate: Calendar,
        isCurrentWeek: Boolean,
    ): ArrayList<WeekViewItem> {
        // Copies the entries into a new TreeMap, so the chart presenter never receives the
        // caller's map. Keys stay sorted in string order.
        val treeMap = TreeMap<String, ArrayList<SessionDataWithSummary>>()
        treeMap.putAll(data)
        val items = ArrayList<WeekViewItem>()
        items.add(FrequencyPresenter().buildFrequencyItem(treeMap, currentDate, isCurrentWeek))
        return items
    }

    /**
     * Builds time chart model.
     */
    private fun buildTimeChart(
        data: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        currentDate: Calendar,
        isCurrentWeek: Boolean,
    ): ArrayList<WeekViewItem> {
        val treeMap = TreeMap<String, ArrayList<SessionDataWithSummary>>()
        treeMap.putAll(data)
        val item = DurationWeekPresenter().buildWeekModel(treeMap, currentDate, isCurrentWeek)

        val items = ArrayList<WeekViewItem>()
        items.add(item)
        return items
    }

    /**
     * Builds scrubbing chart model.
     */
    private fun buildScrubbingChart(
        data: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        currentDate: Calendar,
        isCurrentWeek: Boolean,
    ): ArrayList<WeekViewItem> {
        val treeMap = TreeMap<String, ArrayList<SessionDataWithSummary>>()
        treeMap.putAll(data)

        val item = ScrubbingWeekPresenter().buildWeekModel(treeMap, currentDate, isCurrentWeek)
        val items = ArrayList<WeekViewItem>()
        items.add(item)

        return items
    }

    /**
     * Builds pressure chart model.
     */
    private fun buildPressureChart(
        data: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        currentDate: Calendar,
        isCurrentWeek: Boolean,
    ): ArrayList<WeekViewItem> {
        val treeMap = TreeMap<String, ArrayList<SessionDataWithSummary>>()
        treeMap.putAll(data)

        val items = ArrayList<WeekViewItem>()

        val presenter = PressurePresenter()
        val item = presenter.buildPressureItem(treeMap, currentDate, isCurrentWeek)
        items.add(item)

        return items
    }

    /**
     * Runs inside the fetch callback. The success callback fires only when the title equals one of
     * the four session type names.
     */
    private fun onSessionsFetched(
        dateModel: DateHeaderModel,
        onSuccess: (ArrayList<WeekViewItem>) -> Unit,
        map: TreeMap<String, ArrayList<SessionDataWithSummary>>,
    ) {
        val date = DateHelper

        // The current-week flag comes from a calendar set to the week's end date and checked with
        // isInCurrentWeek. The builders each get a separate calendar for now.
        val isCurrentWeek =
            date.asCalendar(Calendar.getInstance()).setDate(dateModel.end).isInCurrentWeek()

        // A title matching none of the branches falls through, so onSuccess is never called and
        // the caller gets no result.
        when (dateModel.title) {
            ProgressReportSessionType.BRUSHING_DAILY.toString() -> {
                onSuccess(buildDailyChart(map, date.asCalendar(Calendar.getInstance()), isCurrentWeek))
            }

            ProgressReportSessionType.BRUSHING_TIME.toString() -> {
                onSuccess(buildTimeChart(map, date.asCalendar(Calendar.getInstance()), isCurrentWeek))
            }

            ProgressReportSessionType.RIGHT_PRESSURE.toString() -> {
                onSuccess(buildPressureChart(map, date.asCalendar(Calendar.getInstance()), isCurrentWeek))
            }

            ProgressReportSessionType.GENTLE_SCRUBBING.toString() -> {
                onSuccess(buildScrubbingChart(map, date.asCalendar(Calendar.getInstance()), isCurrentWeek))
            }
        }
    }

    fun loadReport(
        dateModel: DateHeaderModel, onSuccess: (ArrayList<WeekViewItem>) -> Unit,
    ) {
        // Results arrive through the data source's callback rather than as a return value, so
        // loadReport returns before any chart is built.
        regularUseDataRepo.fetchSessionsForRange(dateModel.start, dateModel.end) { map ->
            onSessionsFetched(dateModel, onSuccess, map)
        }
    }

    /**
     * Called from the view model's onCleared. It does nothing while no listener is held.
     */
    fun dispose() {
        disposable?.cancel()
    }
}
