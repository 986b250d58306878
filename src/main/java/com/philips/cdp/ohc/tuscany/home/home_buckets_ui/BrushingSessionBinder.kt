/*
 * Turns greeting data from HomeFragmentViewModel into a greeting card in the home list.
 * observeBrushingSession attaches the observer first, then asks the view model to load greetings,
 * and each emission builds a new card that is put under homeCardType.
 */
package com.philips.cdp.ohc.tuscany.home.home_buckets_ui

import androidx.lifecycle.LifecycleOwner
import app.content.GreetingViewDataModel
import app.home.cards.GreetingCard
import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.home.HomeFragmentViewModel
import home.bucket.HomeCardAdapter
import home.bucket.itemHomeGreetingCard

class BrushingSessionBinder(
    private val homeCardType: HomeCard,
    private val viewModel: HomeFragmentViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val recyclerAdapter: HomeCardAdapter
){
    fun observeBrushingSession(isFirstOnlineBrushingSession : Boolean) {

        viewModel.greetingLiveData.observe(
            lifecycleOwner,
            { onBrushingSessionData(isFirstOnlineBrushingSession, it) })

        viewModel.loadGreetings()
    }

    private fun onBrushingSessionData(isFirstOnlineBrushingSession: Boolean, data: GreetingViewDataModel) {
        // The flag given to observeBrushingSession is captured once and reused for every later
        // emission.
        val card = GreetingCard(data, isFirstOnlineBrushingSession)
        recyclerAdapter.putCard(homeCardType, card.itemHomeGreetingCard())
    }
}
