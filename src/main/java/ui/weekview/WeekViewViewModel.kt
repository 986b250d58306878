/*
 * Loads the week-view items for a date range through WeekViewPresenter, then starts the weekly
 * insight content lookup for the same range. The caller's success callback receives the items
 * before that lookup begins.
 */
package ui.weekview

import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightRulesManager
import com.philips.cdp.ohc.tuscany.regular_use.WeekInsightViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.WeeklyBrushingRulesUseCase
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter.WeekViewPresenter
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import java.util.ArrayList
import java.util.Date

class WeekViewViewModel(
    private val productConfig: ProductConfig,
    private val applicationCache: ApplicationCache,
    private val weekViewPresenter: WeekViewPresenter,
    private val weeklyBrushingRulesUseCase: WeeklyBrushingRulesUseCase
) : WeekInsightViewModel(weeklyBrushingRulesUseCase), InsightRulesManager.InsightListener {
    /**
     * Unless the caller passes its own list, all five donut types are requested.
     */
    fun fetchDonutData(
        startDate: Date,
        endDate: Date,
        type: List<DonutType> = listOf(
            DonutType.MOUTH_MAP,
            DonutType.FREQUENCY,
            DonutType.TIME,
            DonutType.PRESSURE,
            DonutType.SCRUBBING),
        onSuccess : (data:ArrayList<WeekViewItem>)->Unit
    ) {
        weekStartDate = startDate
        // Empties the previous week's donut messages in place; changing the map this way does not
        // notify observers.
        donutLiveData.value?.clear()
        weekViewPresenter.getData(viewModelScope, startDate, endDate,type) { data: ArrayList<WeekViewItem>->
            notifyDataReceived(onSuccess, startDate, endDate, data)
        }
    }

    private fun notifyDataReceived(
        onSuccess: (data: ArrayList<WeekViewItem>) -> Unit,
        startDate: Date,
        endDate: Date,
        data: ArrayList<WeekViewItem>
    ) {
        // The callback runs before the insight content request, so the fragment gets the items
        // first.
        onSuccess(data)
        weeklyBrushingRulesUseCase.getWeeklyInsightContent(startDate, endDate, viewModelScope)
    }
}
