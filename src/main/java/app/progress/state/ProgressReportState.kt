/*
 * Holds mutable settings for one progress-report view, preset to brushing-frequency defaults:
 * daily brushing sessions shown as bars, a count of 2, value 1 against minimum 0, average 1.8.
 */
package app.progress.state

import com.philips.cdp.ohc.tuscany.regular_use.models.ProgressReportSessionType
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthSessionModelType
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import com.philips.ohc.sonicpro.R

class ProgressReportState {
    /**
     * Untyped payload that starts null; readers must cast it to whatever the caller stored.
     */
    var data: Any? = null
    var iconResId: Int = R.drawable.zalvoria_icon
    var titleResId: Int? = R.string.BRUSHING_FREQUENCY
    var labelResId: Int? = R.string.PR_WEEK_VIEW_PERFORMANCE_LABEL
    var unitResId: Int? = R.string.PR_DONUT_FREQUENCY_UNIT
    var count: Int? = 2
    var valueText: String = "1"
    var minValueText: String = "0"
    var averageText: String? = "1.8"
    var sessionType: ProgressReportSessionType = ProgressReportSessionType.BRUSHING_DAILY
    var weeks: ArrayList<MonthWeekModel> = ArrayList()
    var chartType: MonthSessionModelType = MonthSessionModelType.BARS
}
