/*
 * Connects the week dialog to the presenter. It loads chart items, then records the week start and
 * loads insights for the week's end. It also formats the header range.
 */
package brabevex

import app.elvivik.support.DateHelper
import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.regular_use.WeekInsightViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.WeeklyBrushingRulesUseCase
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import date.header.DateHeaderModel
import java.util.Date

class MonthWeekViewModel(
    private val monthWeekPresenter: MonthWeekPresenter,
    weeklyBrushingRulesUseCase: WeeklyBrushingRulesUseCase
) : WeekInsightViewModel(weeklyBrushingRulesUseCase) {

    fun loadWeekData(dateModel: DateHeaderModel, onSuccess: (ArrayList<WeekViewItem>) -> Unit) {
        // Empties the current donut map in place before loading. Clearing the held value does not
        // by itself notify observers.
        donutLiveData.value?.clear()

        monthWeekPresenter.loadReport(dateModel) { models ->
            onSuccess(models)
            weekStartDate = dateModel.start
            loadInsights(dateModel.end)
        }
    }

    fun formatWeekRange(start: Date, end: Date): String {
        // The start date omits its year when both dates share one, giving "MMM d - MMM d, yyyy".
        // Otherwise both dates carry the year.
        val format = if (!DateHelper.isSameYear(start, end)) {
            "MMM d, yyyy"
        } else "MMM d"

        return "${TimeUtils.formatDate(start.time, format)} - ${TimeUtils.formatDate(end.time, "MMM d, yyyy")}"
    }

    override fun onCleared() {
        super.onCleared()
        monthWeekPresenter.dispose()
    }
}
