/*
 * Gives the report screens one entry point. Each build method creates a new report builder per
 * call and passes the week models to it, while fetching and filtering sessions are delegated to
 * the ReportDataSource passed in.
 */
package progressreport

import app.progress.state.ProgressReportState
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import java.util.Date
import java.util.TreeMap

class ReportDataProvider(private val regularUseDataRepo: ReportDataSource) {

    fun buildWeekView(data: ArrayList<MonthWeekModel>): ProgressReportState =
        BrushingFrequencyReport().buildReport(data)

    fun buildMonthView(data: ArrayList<MonthWeekModel>): ProgressReportState =
        BrushingDurationReport().buildReport(data)

    fun buildYearView(data: ArrayList<MonthWeekModel>): ProgressReportState =
        ScrubbingReport().buildReport(data)

    fun buildMonthWeekReport(data: ArrayList<MonthWeekModel>): ProgressReportState =
        MonthWeekReportBuilder().buildReport(data)

    fun fetchSessions(
        startDate: Date,
        endDate: Date,
        onSuccess: (TreeMap<String, ArrayList<SessionDataWithSummary>>) -> Unit,
    ) {
        // The sessions reach the caller only through onSuccess, when the data source invokes its
        // callback; this method itself returns nothing.
        regularUseDataRepo.fetchSessionsForRange(startDate, endDate) { onSuccess(it) }
    }

    fun filterSessions(
        startDate: Date,
        endDate: Date,
        sessions: TreeMap<String, ArrayList<SessionDataWithSummary>>,
    ): TreeMap<String, ArrayList<SessionDataWithSummary>> =
        regularUseDataRepo.filterSessions(startDate, endDate, sessions)
}
