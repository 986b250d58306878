/*
 * Fetches the sessions in a date range and turns them into one WeekViewItem for each requested
 * donut type. The repository delivers the sessions through a callback. getData then decides
 * whether startDate lies in the current week and builds the items on the given dispatcher. Each
 * item is made by a new presenter, so no model state is shared between items. The results are
 * handed to onSuccess in request order.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter

import calendar.isInCurrentWeek
import calendar.setDate
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import java.util.Calendar
import java.util.Date
import java.util.TreeMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.elvivik.support.DateHelper
import app.elvivik.support.DeviceFeatureUtils

class WeekViewPresenter(
    private val regularUseDataRepo: ReportDataSource,
    private val dispatcher: CoroutineDispatcher
) {
    fun getData(
        scope: CoroutineScope,
        startDate: Date,
        endDate: Date,
        type: List<DonutType>,
        onSuccess: (ArrayList<WeekViewItem>) -> Unit
    ) {
        // Everything below runs inside the repository callback, so nothing is built until the
        // fetch answers.
        regularUseDataRepo.fetchSessionsForRange(startDate, endDate) { sessionsByDate ->
            val lastDate = with(DateHelper) { Calendar.getInstance().asCalendar() }
            // This calendar, set to startDate, is used only to decide isCurrentWeek.
            val firstCalendar = lastDate.setDate(startDate)
            val isCurrentWeek = firstCalendar.isInCurrentWeek()

            // onSuccess is called inside this coroutine on the given dispatcher, so the caller
            // must handle the switch to any thread it needs.
            scope.launch(dispatcher) {
                // The current date is read again inside the coroutine and passed to the presenters
                // as the reference date.
                val currentDate = with(DateHelper) { Calendar.getInstance().asCalendar() }
                val items = createItems(
                    sessionsByDate,
                    currentDate,
                    isCurrentWeek,
                    type
                )
                onSuccess(items)
            }
        }
    }

    private fun createItems(
        sessionsByDate: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        lastDate: Calendar,
        currentWeek: Boolean,
        types: List<DonutType>
    ): ArrayList<WeekViewItem> {

        val items = ArrayList<WeekViewItem>()
        // This is read once per call and gates only SCRUBBING.
        val isNorthStar = DeviceFeatureUtils.isImuSupported()

        // Items follow the order of types, and a repeated type yields a repeated item. Skipped
        // types mean the list can be shorter than types.
        for (type in types) {
            when (type) {
                DonutType.PRESSURE -> {
                    val item = PressurePresenter().buildPressureItem(
                        sessionsByDate,
                        lastDate,
                        currentWeek
                    )
                    items.add(item)
                }

                DonutType.FREQUENCY -> {
                    val item = FrequencyPresenter().buildFrequencyItem(
                        sessionsByDate,
                        lastDate,
                        currentWeek
                    )
                    items.add(item)
                }

                DonutType.TIME -> {
                    val item = DurationWeekPresenter().buildWeekModel(
                        sessionsByDate,
                        lastDate,
                        currentWeek
                    )
                    items.add(item)
                }

                DonutType.SCRUBBING -> {
                    // Without IMU support, no scrubbing item is added.
                    if (isNorthStar) {
                        val item = ScrubbingWeekPresenter().buildWeekModel(
                            sessionsByDate, lastDate,
                            currentWeek
                        )
                        items.add(item)
                    }
                }

                DonutType.MOUTH_MAP -> {
                    // Mouth-map items need IMU data download support and get only the session map,
                    // with no date or week flag.
                    if (DeviceFeatureUtils.isImuDataDownloadAvailable()) {
                        val item = MouthMapWeekPresenter().buildWeekModel(
                            sessionsByDate
                        )
                        items.add(item)
                    }
                }
            }
        }

        return items
    }
}
