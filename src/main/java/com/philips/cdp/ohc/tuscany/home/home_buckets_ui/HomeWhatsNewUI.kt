/*
 * Builds the home screen's "what's new" card from the view model's daily cards, and keeps it
 * current. fetchCards puts the card keys in order: keys without a priority come first, then
 * priority keys sorted by days since they were last stamped. loadCards counts how many of those
 * keys are active and starts fetching content for each one, and CardCollector gathers the results,
 * which can arrive asynchronously, back into that order. The finished list is posted to the main
 * looper, then either put into the adapter or used to remove the card type. startObserving must be
 * called to do the first load and subscribe to visibility changes and dismissals, and dismissals
 * go through removeCard, which drops the whole home card once no pages remain.
 */
package com.philips.cdp.ohc.tuscany.home.home_buckets_ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.insurance.DateUtils2
import app.whatsnew.WhatsNewCard
import app.whatsnew.WhatsNewCardContent
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSkillSetupViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.DartError
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.DartSkillSetupFragment
import com.philips.cdp.ohc.tuscany.home.ContentTracker
import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.home.HomeCardRegistry
import com.philips.cdp.ohc.tuscany.home.HomeFragmentViewModel
import com.philips.cdp.ohc.tuscany.main.BottomNavViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.new_feature.ui.NewFeatureFragment
import com.philips.cdp.ohc.tuscany.new_feature.viewmodels.NewFeatureViewModel
import com.philips.cdp.ohc.utility.helper.DARTPreference
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import home.bucket.HomeCardAdapter
import home.bucket.homeWhatsNewCards
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class HomeWhatsNewUI(
    private val context: Context,
    private val homeCardType: HomeCard,
    private val homeNavigation: HomeNavigation,
    private val viewModel: HomeFragmentViewModel,
    private val viewLifecycleOwner: LifecycleOwner,
    private val homeRecyclerAdapter: HomeCardAdapter,
    private val dartSkillSetupViewModel: DartSkillSetupViewModel,
    private val homeBaseUIActivityViewModel: BottomNavViewModel,
    private val dartPreference: DARTPreference,
    private val newFeatureViewModel: NewFeatureViewModel
    ) {

    /**
     * Null until the first non-empty list is shown, and removeCard does nothing while it is null.
     * getCardCount reads its current page index so a rebuilt card keeps its position.
     */
    private var whatsNewCardsView: WhatsNewCard? = null

    /**
     * Example: streaks has no priority, dart was stamped 5 days ago and dentalDiary 2 days ago,
     * giving ["streaks", "dentalDiary", "dart"]. When there are no daily cards the callback gets
     * null, and showCards then removes the card type.
     */
    private fun fetchCards(whatsNewVal:(list:ArrayList<WhatsNewCardContent>?)->Unit) {
        val cardPriorityFeatureList = ArrayList<String>()
        val cardPriorityData = ArrayList<Pair<String, Int>>()
        val dailyCards = viewModel.getDailyCards()
        if(dailyCards.isEmpty()) {
            return whatsNewVal(null)
        }
        for (dailyCard in dailyCards) {
            if (dailyCard.priority == null) {
                // A card without a priority is added by key directly, and the !! requires that key
                // to be non-null.
                addUnique(cardPriorityFeatureList,  dailyCard.cardKey!!)
            } else {
                val priorityCardTimeStamp = viewModel.getWhatsNewTimestamp("${dailyCard.cardKey}")
                val daysCountSinceTimeStampVal = DateUtils2.getDiffInDaysLong(priorityCardTimeStamp?.toLong(), System.currentTimeMillis())
                cardPriorityData.add(Pair("${dailyCard.cardKey}", daysCountSinceTimeStampVal))
            }
        }

        // sortedWith is stable, so cards with equal day counts keep their daily-card order, and
        // fewer days sorts earlier.
        val sortedData = cardPriorityData.sortedWith(PairComparator())
        for (i in sortedData) {
            addUnique(cardPriorityFeatureList, i.first)
        }
        loadCards(cardPriorityFeatureList) { listToAdd -> whatsNewVal(listToAdd) }
    }

    /**
     * An empty key list and a list with no active keys both finish at once with an empty list,
     * which showCards treats as a removal.
     */
    private fun loadCards(cardList: ArrayList<String>, onCardsFetched: (ArrayList<WhatsNewCardContent>) -> Unit) {
        if (cardList.isEmpty()) {
            onCardsFetched(ArrayList())
            return
        }
        val countSize = countActiveCards(cardList)
        if(countSize == 0) { onCardsFetched(arrayListOf()) ; return }
        // There is one slot per key, so the index from fetchAll maps straight to a slot, while
        // completion waits only for the active count.
        val collector = CardCollector(cardList.size, countSize, onCardsFetched)
        fetchAll(cardList, collector)
    }

    private fun fetchAll(cardList: ArrayList<String>, cardFetcher: CardCollector) {
        // Keys other than these three are skipped here, and countActiveCards counts them as
        // inactive, so the two stay in agreement.
        cardList.forEachIndexed { index, cardId ->
            when (cardId) {
                "dart" -> fetchDartCard(index, cardFetcher)
                "streaks", "dentalDiary" -> fetchFeatureCard(index, cardId, cardFetcher)
            }
        }
    }

    private fun postCardList(list : ArrayList<WhatsNewCardContent>?) {
        // Content callbacks may run on any thread, so the adapter is only touched from a posted
        // main-thread task.
        Handler(Looper.getMainLooper()).post { showCards(list) }
    }
    private fun showCards(cards: ArrayList<WhatsNewCardContent>?) {
        TuscanyLog.i("DART", "fetchWhatsNewCards: $cards")
        if (cards.isNullOrEmpty()) {
            homeRecyclerAdapter.removeType(homeCardType)
        } else {
            // A new WhatsNewCard is built on each refresh and given the previous page index so it
            // can stay on the same page.
            whatsNewCardsView = WhatsNewCard(cards, getCardCount())
            homeRecyclerAdapter.putCard(homeCardType, whatsNewCardsView!!.homeWhatsNewCards())
        }
    }
    /**
     * Unknown keys fall back to a generic name, while the group, description key and heading
     * helpers below fall back to an empty string.
     */
    private fun getFeatureName(cardType: String ): String = when (cardType) {
        "streaks" -> "Streak"
        "dentalDiary" -> "Dental Diary"
        else                         -> "New Feature"
    }
    private fun getCardGroup(id: String): String = when (id) {
        "dentalDiary" -> "Feature_DentalDiary_Group"
        "streaks" -> "Feature_Streaks_Brushing_Group"
        else                         -> ""
    }

    private fun getCardCount() = whatsNewCardsView?.getCurrentItemIndex() ?: 0

    private fun getCardDescriptionKey(id: String): String = when (id) {
        "dentalDiary" -> "DentalDiary_WhatsNew_Text"
        "streaks" -> "Streaks_WhatsNew_Text"
        else                         -> ""
    }
    private fun getCardIcon(homeCardType: String): Int = when (homeCardType) {
        "dentalDiary" -> R.drawable.new_feature_streaks_icon
        "streaks" -> R.drawable.streaks_calendar_with_tick
        else -> R.drawable.new_feature_streaks_icon
    }

    private fun getCardHeading(id: String): String = when (id) {
        "dentalDiary" -> context.getString(R.string.WHATS_NEW_DENTAL_DIARY)
        "streaks" -> context.getString(R.string.WHATS_NEW_STREAK)
        else        -> ""
    }

    /**
     * Each key emitted by the dismiss flow is removed as a page of the card.
     */
    private inner class DismissedEventCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            removeCard(value)
        }
    }

    private fun observeCardDismissed() {
        // The collection is tied to the view lifecycle's scope and ends when that scope is
        // cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            newFeatureViewModel.dismissFlow.collect(DismissedEventCollector())
        }
    }

    /**
     * Holds the last observer registered, so a repeated dart fetch replaces it instead of stacking
     * another one.
     */
    private var dartSetupObserver: Observer<DartError?>? = null

    private fun observeDartSetup() {
        val liveData = dartSkillSetupViewModel.setupError
        dartSetupObserver?.let { liveData.removeObserver(it) }
        val observer = observeDartSetupEvent(liveData)
        dartSetupObserver = observer
        liveData.observe(viewLifecycleOwner, observer)
    }

    private fun observeDartSetupEvent(liveData: LiveData<DartError?>): Observer<DartError?> = Observer { error ->
        if (error == DartError.SUCCESS) {
            // removeObservers removes every observer this owner has on setupError, not just this
            // one, and then the dart page is dropped.
            liveData.removeObservers(viewLifecycleOwner)
            removeCard()
        }
    }
    private fun observeHomeStateChange() {
        homeBaseUIActivityViewModel.visibilityLiveData.observe(viewLifecycleOwner, ::onHomeStateChanged)
    }
    /**
     * Any visibility change, including a null value, triggers a full refresh, and the value itself
     * is not used.
     */
    private fun onHomeStateChanged(showing: Boolean?) {
        refreshCards()
    }

    private fun fetchDartCard(index: Int, cardFetcher: CardCollector) {
        // This must use the same condition as the dart branch of countActiveCards, or the
        // collector's expected count will not match the cards delivered.
        if (viewModel.shouldShowDartCard()) {
            fetchDartContent { card -> deliverDartCard(cardFetcher, index, card) }
            // The timestamp is set as soon as the fetch starts, so the next fetchCards measures
            // days from now.
            viewModel.setWhatsNewTimestamp("dart", System.currentTimeMillis())
            observeDartSetup()
        }
    }
    private fun deliverDartCard(collector: CardCollector, i: Int, card: WhatsNewCardContent) = collector.addCard(i, card)

    private fun fetchFeatureCard(index: Int, cardType: String, cardFetcher: CardCollector) {
        // The condition mirrors countActiveCards for feature keys, and the timestamp is stamped on
        // the same terms as the dart card.
        if (viewModel.isFeatureNew(cardType)) {
            fetchFeatureContent(cardType) { card -> deliverFeatureCard(cardFetcher, index, card) }
            viewModel.setWhatsNewTimestamp(cardType, System.currentTimeMillis())
        }
    }
    private fun deliverFeatureCard(collector: CardCollector, i: Int, card: WhatsNewCardContent) = collector.addCard(i, card)

    /**
     * When the dart card no longer applies, only the dart page is removed, so any feature pages
     * stay without a refetch.
     */
    fun refresh() {
        if (viewModel.shouldShowDartCard()) {
            refreshCards()
        }else{
            removeCard()
        }
    }

    /**
     * The default key is "dart". Once the last page is gone, the card type is looked up in the
     * registry as "whatsNew" and removed from the adapter.
     */
    private fun removeCard(homeCard: String = "dart") {
        val controller = whatsNewCardsView ?: return
        controller.removeCard(homeCard)
        if (controller.getPageCount() == 0) HomeCardRegistry.findCard("whatsNew")?.let {
            homeRecyclerAdapter.removeType(it)
        }
    }


    private fun addUnique(listToAddTo: ArrayList<String>, dataToAdd: String) {
        // The first position of a key wins, so a key already added without a priority is not added
        // again from the sorted list.
        if (!listToAddTo.contains(dataToAdd)) listToAddTo.add(dataToAdd)
    }

    /**
     * The result becomes the collector's expected count, so each branch here must agree with what
     * fetchAll delivers.
     */
    private fun countActiveCards(cardList: ArrayList<String>?): Int {
        if (cardList.isNullOrEmpty()) return 0
        var count = 0
        cardList.forEach { id ->
            val isActive = when (id) {
                "streaks",
                "dentalDiary" -> viewModel.isFeatureNew(id)
                "dart" -> viewModel.shouldShowDartCard()
                else -> false
            }
            if (isActive) count++
        }
        return count
    }

    /**
     * Example: with 3 slots and 2 expected, cards for indices 2 and 0 can arrive in either order.
     * On the second arrival the callback gets [slot0, slot2], with empty slots skipped. Calls
     * after completion fill slots but do not call back again.
     */
    private class CardCollector(totalSlots: Int, private val expectedCount: Int, private val onComplete: (ArrayList<WhatsNewCardContent>) -> Unit) {
        private val slots = arrayOfNulls<WhatsNewCardContent>(totalSlots)
        private var filledCount = 0

        fun addCard(index: Int, card: WhatsNewCardContent) {
            slots[index] = card
            filledCount++
            if (filledCount == expectedCount) {
                val result = ArrayList<WhatsNewCardContent>()
                for (c in slots) {
                    if (c != null) result.add(c)
                }
                onComplete(result)
            }
        }
    }

    private fun fetchDartContent(onDartCardContentFetched: (WhatsNewCardContent) -> Unit) {
        // The dismiss and action lambdas capture contentID so that tracking reports the content
        // that was actually shown.
        viewModel.fetchDartSignupContent { titleRes, descriptionText, contentID ->
            onDartCardContentFetched(
                WhatsNewCardContent(
                    "dart",
                    R.drawable.alexa_icon,
                    context.getString(titleRes),
                    null,
                    descriptionText,
                    R.string.APPLEHEALTH_CARD_DISMISS,
                    R.string.ONBG_GET_STARTED,
                    { onDartCardDismiss(contentID) },
                    { onDartCardAction(contentID) }
                )
            )
        }
    }
    /**
     * The page is removed locally, the dismissal is recorded through the view model, and the
     * dismissal is tracked.
     */
    private fun onDartCardDismiss(contentID: String) {
        removeCard()
        viewModel.dismissDartCard()
        ContentTracker.trackContentDismissed(contentID)
    }
    private fun onDartCardAction(contentID: String) {
        // If the skill is already enabled, the card is simply removed and nothing is pushed.
        if (dartPreference.isAmazonDartSkillEnabled) {
            removeCard()
            return
        }
        // A tap while a setup job is running is ignored, so a second setup screen is not pushed,
        // and only a push is tracked as a click.
        if (dartSkillSetupViewModel.isSetUpJobActive()) return
        homeNavigation.pushFragment(DartSkillSetupFragment())
        ContentTracker.trackContentClicked(contentID)
    }

    private fun fetchFeatureContent(homeCardType: String, onFeatureCardContentFetched: (WhatsNewCardContent) -> Unit) {
        viewModel.fetchDescription(getCardDescriptionKey(homeCardType)) { desc ->
            onFeatureCardContentFetched(
                WhatsNewCardContent(
                    homeCardType,
                    getCardIcon(homeCardType),
                    getCardHeading(homeCardType),
                    null,
                    desc,
                    R.string.APPLEHEALTH_CARD_DISMISS,
                    R.string.ONBG_GET_STARTED,
                    { onFeatureCardDismiss(homeCardType) },
                    { onFeatureCardAction(homeCardType) }
                )
            )
        }
    }

    private fun onFeatureCardDismiss(homeCardType: String) {
        // Dismissal is recorded through markFeatureSeen and tracked by card key.
        removeCard(homeCardType)
        viewModel.markFeatureSeen(homeCardType)
        ContentTracker.trackContentDismissed(homeCardType)
    }
    private fun onFeatureCardAction(homeCardType: String) {
        homeNavigation.pushFragment(NewFeatureFragment.newInstance(
            getFeatureName(homeCardType),
            getCardGroup(homeCardType) ,homeCardType))
        // Clicks are tracked by group name, unlike dismissals, which are tracked by key.
        ContentTracker.trackContentClicked(getCardGroup(homeCardType))
    }

    private fun refreshCards() {
        fetchCards { list -> postCardList(list)
        }
    }

    /**
     * The first fetch runs before the observers are added. If visibilityLiveData already holds a
     * value, observing it delivers that value at once and refreshes again.
     */
    fun startObserving() {
        refreshCards()
        observeHomeStateChange()
        observeCardDismissed()
    }

    private class PairComparator : Comparator<Pair<String, Int>> {
        /**
         * Orders pairs by ascending day count and ignores the key.
         */
        override fun compare(o1: Pair<String, Int>, o2: Pair<String, Int>) = o1.second.compareTo(o2.second)
    }
}
