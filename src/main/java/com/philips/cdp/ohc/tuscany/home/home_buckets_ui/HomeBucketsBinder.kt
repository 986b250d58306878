/*
 * Shows a single content bucket card on the home screen, driven by the home view model's summary
 * LiveData, and turns taps on that card into bottom-navigation changes. observeBuckets attaches
 * the observer and then calls resetAndObserve. Each emission is cast to Bucket3ContentModel and
 * either removes the card, when it has no type, or puts a freshly built Bucket3Holder card under
 * homeCardType. A category tap records the content click and switches tabs. When the view model
 * reports no connection, it also selects a date on the regular-use view model from the content's
 * timestamp.
 */
package com.philips.cdp.ohc.tuscany.home.home_buckets_ui

import androidx.lifecycle.LifecycleOwner
import app.elvivik.support.DateHelper
import app.content.Bucket3ContentModel
import app.home.cards.Bucket3Holder
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.home.ContentTracker
import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.home.HomeFragmentViewModel
import com.philips.cdp.ohc.tuscany.home.dynamic_streaming.ui.RuleCategory
import com.philips.cdp.ohc.tuscany.main.BottomNavItems
import com.philips.cdp.ohc.tuscany.main.BottomNavViewModel
import com.philips.cdp.ohc.tuscany.regular_use.RegularUseViewModel
import home.bucket.HomeCardAdapter
import home.bucket.itemHomeBucket3Card
import java.util.Calendar

class HomeBucketsBinder(
    private val homeCardType: HomeCard,
    private val viewModel: HomeFragmentViewModel,
    private val viewLifecycleOwner: LifecycleOwner,
    private val homeRecyclerAdapter: HomeCardAdapter,
    private val activityViewModel: BottomNavViewModel,
    private val regularUseViewModel: RegularUseViewModel,
    private val bleActivityViewModel: BleActivityViewModel
) {

    /**
     * Compares by getType(), so any categories that share a type value map to the same code:
     * SCRUBBING or RECOMMENDATION gives 1, PRESSURE gives 2, anything else gives 0.
     */
    private fun mapCategoryToCode(ruleCategory: RuleCategory): Int {
        return when (ruleCategory.getType()) {
            RuleCategory.SCRUBBING.getType(), RuleCategory.RECOMMENDATION.getType() -> 1
            RuleCategory.PRESSURE.getType() -> 2
            else -> 0
        }
    }

    private fun onBucketSelected(
        ruleCategory: RuleCategory,
        bucket3ContentModel: Bucket3ContentModel
    ) {
        // uid!! throws if the content has no uid, and this happens before any tab change.
        ContentTracker.trackContentClicked(bucket3ContentModel.uid!!)
        when (ruleCategory) {
            // DEFAULT and NO_SESSION open the BRUSH tab; every other category opens REGULAR_USE.
            RuleCategory.DEFAULT, RuleCategory.NO_SESSION -> {
                activityViewModel.selectedItemLiveData.setValue(BottomNavItems.BRUSH)
            }

            else -> {
                activityViewModel.selectedItemLiveData.setValue(BottomNavItems.REGULAR_USE)
                // The date is selected only when the view model reports no connection; while
                // connected, only the tab changes.
                if (viewModel.isNotConnected()) {
                    val calendarPST = with(DateHelper) { Calendar.getInstance().asCalendar() }
                    // Setting timeInMillis replaces the calendar's instant but keeps the settings
                    // from the asCalendar conversion; timeStamp!! throws if the content has no
                    // timestamp.
                    calendarPST.timeInMillis = bucket3ContentModel.timeStamp!!
                    regularUseViewModel.selectDate(
                        calendarPST,
                        mapCategoryToCode(ruleCategory)
                    )
                }
            }
        }
    }

    private fun bindBucket(model: HomeFragmentViewModel, bucket3ContentModel: Bucket3ContentModel) {
        // A null type means there is nothing to show, so the card is removed rather than shown
        // empty.
        if (bucket3ContentModel.type == null) {
            homeRecyclerAdapter.removeType(homeCardType)
        } else {
            // A new holder is built on every emission; its callback receives the RuleCategory that
            // was tapped.
            val bucket3Holder = Bucket3Holder(
                bucket3ContentModel,
                model.isDartEnabled()
            ) { onCategorySelected(bucket3ContentModel, it) }
            homeRecyclerAdapter.putCard(
                homeCardType,
                bucket3Holder.itemHomeBucket3Card()
            )
        }
    }

    private fun onCategorySelected(
        bucket3ContentModel: Bucket3ContentModel,
        ruleCategory: RuleCategory
    ) {
        onBucketSelected(ruleCategory, bucket3ContentModel)
    }

    fun observeBuckets() {
        viewModel.summaryLiveData.observe(viewLifecycleOwner) {
            // The cast throws ClassCastException if the LiveData emits anything other than a
            // Bucket3ContentModel.
            bindBucket(viewModel, it as Bucket3ContentModel)
        }
        // Each call to observeBuckets adds another observer with a new lambda, so calling it twice
        // binds every emission twice.
        viewModel.resetAndObserve()
    }
}
