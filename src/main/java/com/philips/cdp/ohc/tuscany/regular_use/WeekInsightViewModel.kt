/*
 * Collects weekly insight titles for the week starting at weekStartDate and publishes them keyed
 * by donut type. It registers as a listener on the weekly rules use case at creation and
 * unregisters when cleared. loadInsights asks the use case for content, and results arrive through
 * onInsightUpdated. weekStartDate must be set before loadInsights, and callbacks that arrive
 * before then are dropped.
 */
package com.philips.cdp.ohc.tuscany.regular_use

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.vault.Resource
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightRulesManager
import com.philips.cdp.ohc.tuscany.insights.brushing.rules.weekly_rules.WeeklyBucketType
import com.philips.cdp.ohc.tuscany.regular_use.week.WeeklyBrushingRulesUseCase
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import app.elvivik.support.DateHelper
import java.util.Date
import java.util.HashMap

open class WeekInsightViewModel(private val brushingRulesUseCase: WeeklyBrushingRulesUseCase) :
    BaseViewModel(), InsightRulesManager.InsightListener {

    /**
     * Each entry maps a donut type to (week key, donut type, insight title).
     */
    var donutLiveData =
        MutableLiveData<HashMap<DonutType, Triple<String, DonutType, String>>>()
        private set

    lateinit var weekStartDate: Date

    init {
        brushingRulesUseCase.addListener(this)
        brushingRulesUseCase.register()
    }

    companion object{
        const val MAX_ITEMS = 8
    }

    fun loadInsights(endDate: Date) {
        brushingRulesUseCase.getWeeklyInsightContent(weekStartDate, endDate, viewModelScope)
    }

    override fun onInsightUpdated(insight: Resource, insightFor: Any?) {

        // Guards the lateinit; insights that arrive before a week is set are ignored.
        if (!this::weekStartDate.isInitialized) return

        if (insight is CardDetail) {
            // insightFor pairs the "week|year" key with the bucket type of the insight
            val pair = insightFor as Pair<*, *>
            logI(
                "BaseBrabeVexModel",
                "WeeklyRulesUseCase>> generated insight Content Details insight: $insight : insightFor: $insightFor"
            )
            val dateHelper = DateHelper
            val weekOfScreenData =
                "${dateHelper.getWeekOfYear(weekStartDate)}|${dateHelper.getYear(weekStartDate)}"
            // Only insights for the displayed week pass: a key such as "12|" followed by the year
            // must match weekStartDate's week and year exactly.
            if (weekOfScreenData == pair.first) {
                // Insights with no title are dropped.
                insight.title?.let {
                    val donutType = toDonutType(pair.second as WeeklyBucketType)

                    // Copying the current map gives setValue a new instance; types already shown
                    // are kept, and only this type's entry is replaced.
                    val donutInsights = HashMap<DonutType, Triple<String, DonutType, String>>()
                    donutLiveData.value?.let { donutInsights.putAll(it) }

                    donutInsights[donutType] = Triple(pair.first as String, donutType, it)
                    donutLiveData.setValue(donutInsights)

                }
            }
        }
    }

    private fun toDonutType(second: WeeklyBucketType): DonutType {
        // The when has no else branch, so every WeeklyBucketType constant needs its own case here.
        return when (second) {
            WeeklyBucketType.FREQUENCY -> DonutType.FREQUENCY
            WeeklyBucketType.PRESSURE -> DonutType.PRESSURE
            WeeklyBucketType.SCRUBBING -> DonutType.SCRUBBING
            WeeklyBucketType.TIME -> DonutType.TIME
        }
    }

    override fun onCleared() {
        super.onCleared()
        brushingRulesUseCase.removeListener(this)
        brushingRulesUseCase.unregister()
    }
}
