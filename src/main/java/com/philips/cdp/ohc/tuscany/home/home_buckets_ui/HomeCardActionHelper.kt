/*
 * Puts a brushing summary card, built with an empty string and the navigation, into the adapter
 * under homeCardType; the helper keeps no state between calls.
 */
package com.philips.cdp.ohc.tuscany.home.home_buckets_ui

import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import app.home.card.BrushingSummaryCard
import home.bucket.HomeCardAdapter
import home.bucket.firstBrushingSummaryCard

class HomeCardActionHelper(
    private val homeCardType: HomeCard,
    private val navigation: HomeNavigation,
    private val recyclerAdapter: HomeCardAdapter) {

    fun addPlaceholderCard(){
        recyclerAdapter.putCard(
            homeCardType,
            BrushingSummaryCard("", navigation).firstBrushingSummaryCard()
        )
    }
}
