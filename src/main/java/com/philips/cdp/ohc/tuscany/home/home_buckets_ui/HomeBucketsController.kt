/*
 * Manages the bucket-4 cards in the home list: a donut card, a mouth-map card and a fallback
 * default card, each found in cardTypes by name. bind attaches observers to three LiveData sources
 * and then starts loading. Content with a title triggers an asynchronous fetch whose callback puts
 * the card into the adapter, while content without a title removes it. The default card appears
 * only while no other card from cardTypes is present. After each change, only the first bucket
 * card found in the adapter stays visible, and cardStates holds the card objects whose visibility
 * is toggled.
 */
package com.philips.cdp.ohc.tuscany.home.home_buckets_ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.elvivik.support.DateHelper
import app.content.Bucket4ContentModel
import app.home.cards.Bucket4MouthMapHolder
import app.home.cards.Bucket4NoSyncHolder
import app.home.cards.Bucket4SessionHolder
import app.home.cards.TipsCard
import calendar.minusDays
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.BucketContentFragment
import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.home.HomeFragmentViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.dayview.DaySessionData
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import home.bucket.HomeCardAdapter
import home.bucket.bucketFourChevronCard
import home.bucket.bucketFourDonutsCard
import home.bucket.bucketFourMouthMapCard
import java.util.Calendar
import java.util.Date

class HomeBucketsController(
    private val cardTypes: List<HomeCard>,
    private val viewModel: HomeFragmentViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val recyclerAdapter: HomeCardAdapter,
    private val navigation: HomeNavigation) {

    /**
     * Holds the card object for each bucket type currently in the adapter. Entries are added
     * alongside putCard and removed alongside removeType, and updateCardVisibility skips any type
     * that has no entry.
     */
    private var cardStates = HashMap<HomeCard, TipsCard>()

    private fun onDayDataLoaded(
            contentModel: Bucket4ContentModel,
            cardType: HomeCard,
            dayViewData: List<DaySessionData>) {

        // The holder's callback opens the day view full screen with the same sessions, content
        // model and scroll flag.
        val card = Bucket4MouthMapHolder(
                dayViewData,
                contentModel,
                viewModel.isDartEnabled()
        ) { sessions, data, scrollToEnd ->
            openDayContent(sessions, data, scrollToEnd)
        }

        recyclerAdapter.putCard(cardType, card.bucketFourMouthMapCard())
        cardStates[cardType] = card
        refreshCardVisibility()
    }

    private fun openDayContent(sessions: List<DaySessionData>, data: Bucket4ContentModel, scrollToEnd: Boolean) {

        val fragment = BucketContentFragment.newDayInstance(
                sessions, data, scrollToEnd
        )

        navigation.openFullScreen(fragment)
    }

    private fun updateCardVisibility(pair: Pair<HomeCard, Int>, visibility: Int) {
        // If the type has no card state, the method returns. The row is redrawn only when
        // updateVisibility returns true.
        if (cardStates[pair.first]?.updateVisibility(visibility) ?: return) {
            recyclerAdapter.notifyItemChanged(pair.second)
        }
    }

    private fun findCardType(cardName: String): HomeCard {
        // Takes the first match, and throws if no card in cardTypes has that name.
        return cardTypes.filter { it.name == cardName }[0]
    }

    // only the first visible bucket card is shown, the rest are hidden
    private fun refreshCardVisibility() {
        // For example, with three bucket cards in the adapter, the first pair gets View.VISIBLE
        // and the other two get View.GONE. pair.second is the index that getTypesWithIndex paired
        // with the type.
        val pairList = recyclerAdapter.getTypesWithIndex(cardTypes)
        for (i in pairList.indices) {
            when (i) {
                0 -> updateCardVisibility(pairList[i], View.VISIBLE)
                else -> updateCardVisibility(pairList[i], View.GONE)
            }
        }
    }

    private fun removeCardIfEmpty(model: Bucket4ContentModel, cardType: HomeCard): Boolean {
        // A null or empty title marks the content as empty. The default card may then come back if
        // no other bucket card remains, and returning true tells the caller not to add a card.
        if (model.title.isNullOrEmpty()){
            recyclerAdapter.removeType(cardType)
            cardStates.remove(cardType)

            updateDefaultCard()
            refreshCardVisibility()
            return true
        }

        return false
    }

    fun bind() {
        observeBucket4Content()
        observeDonutCard()
        observeMouthMapCard()

        viewModel.observeBucket4()
    }

    private fun observeBucket4Content() {
        viewModel.defaultCardLiveData.observe(lifecycleOwner, ::onContentChanged)
    }

    private fun onContentChanged(model: Bucket4ContentModel) {
        // The model itself is not used, because updateDefaultCard reads the current value from
        // defaultCardLiveData.
        updateDefaultCard()
        refreshCardVisibility()
    }

    private fun observeDonutCard() {
        val cardType = findCardType("bucket4ContentDonut")
        viewModel.donutCardLiveData.observe(lifecycleOwner)  {
            onDonutContent(cardType, it)
        }
    }

    private fun onDonutContent(cardType: HomeCard, model: Bucket4ContentModel) {
        if (!removeCardIfEmpty(model, cardType))
            addDonutCard(cardType, model)
    }

    private fun observeMouthMapCard() {
        val cardType = findCardType("bucket4MouthMap")
        viewModel.otherCardLiveData.observe(lifecycleOwner)  {
            onMouthMapContent(cardType, it)
        }
    }

    private fun onMouthMapContent(cardType: HomeCard, model: Bucket4ContentModel) {
        if (!removeCardIfEmpty(model, cardType))
            addMouthMapCard(cardType, model)
    }

    private fun removeDefaultCard() {
        val cardType = findCardType("bucket4Default")
        recyclerAdapter.removeType(cardType)
        cardStates.remove(cardType)
    }

    private fun addDefaultCard(cardType: HomeCard) {
        // conditions checked in the caller method - updateDefaultCard()
        val model = viewModel.defaultCardLiveData.value!!
        val card = Bucket4NoSyncHolder(model)

        recyclerAdapter.putCard(cardType, card.bucketFourChevronCard())
        cardStates[cardType] = card
    }

    private fun updateDefaultCard() {
        val model = viewModel.defaultCardLiveData.value
        // A null model gives a null title, which counts as empty, so no card is added; this keeps
        // the !! in addDefaultCard from failing.
        if (!model?.title.isNullOrEmpty() && recyclerAdapter.getTypesWithIndex(cardTypes).isEmpty()) {
            addDefaultCard(findCardType("bucket4Default"))
        }
    }

    private fun addDonutCard(cardType: HomeCard, model: Bucket4ContentModel) {
        // The default card is removed at once, while the donut card is only put once the week data
        // arrives.
        removeDefaultCard()

        var normalizedCalendar = with(DateHelper) { Calendar.getInstance().asCalendar() }
        val today = normalizedCalendar.time
        // The start is the first date of the range getWeekRange gives for the day seven days ago,
        // and the end is today rather than the end of that range.
        normalizedCalendar = normalizedCalendar.minusDays(7)

        val weekRange = DateHelper.getWeekRange(normalizedCalendar.time)

        val startDate = weekRange.first
        val endDate = today

        val donutTypes = listOf(DonutType.TIME, DonutType.FREQUENCY)

        viewModel.fetchWeekDonutData(startDate, endDate, donutTypes) {
            onInsightsLoaded(model, cardType, it)
        }
    }

    private fun onInsightsLoaded(model: Bucket4ContentModel, cardType: HomeCard, insightData: ArrayList<WeekViewItem>) {
        val card = Bucket4SessionHolder(insightData, model) {data, model -> openInsights(data, model)  }

        recyclerAdapter.putCard(cardType, card.bucketFourDonutsCard())
        cardStates[cardType] = card
        refreshCardVisibility()
    }

    private fun openInsights(insightData: ArrayList<WeekViewItem>, model: Bucket4ContentModel) {
        val fragment = BucketContentFragment.newWeekInstance(insightData, model)
        navigation.openFullScreen(fragment)
    }

    private fun addMouthMapCard(cardType: HomeCard, model: Bucket4ContentModel) {
        removeDefaultCard()

        val calendar = with(DateHelper) { Calendar.getInstance().asCalendar() }
        val today = calendar.time
        // Unlike the donut card, this range starts from the week range of today itself.
        val weekRange = DateHelper.getWeekRange(today)
        val startDate = weekRange.first

        // The callback value is used as milliseconds for Date, and the sessions of that day build
        // the mouth-map card.
        viewModel.fetchCount(startDate, today) { v ->
            onMouthMapDateChanged(model, cardType, v)
        }
    }

    private fun onMouthMapDateChanged(model: Bucket4ContentModel, cardType: HomeCard, epoch: Long) {
        viewModel.fetchSessions(Date(epoch)) {
            onDayDataLoaded(model, cardType, it)
        }
    }

}
