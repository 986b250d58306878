/*
 * Defines the bottom navigation entries. Each entry pairs a drawable resource with the class to
 * show for that tab, plus a fullscreen flag that defaults to false.
 */
package com.philips.cdp.ohc.tuscany.main

import com.philips.cdp.ohc.tuscany.home.HomeFragment
import com.philips.cdp.ohc.tuscany.payers.home.PayersHomeRefreshFragment
import com.philips.cdp.ohc.tuscany.payers.home.TeaserFragment
import com.philips.cdp.ohc.tuscany.payers.home.retailerFlow.PayersRetailerHomeFragment
import com.philips.cdp.ohc.tuscany.regular_use.RegularUseFragment
import com.philips.ohc.sonicpro.R
import menu.MenuJetPackFragment

enum class BottomNavItems(
    val drawable: Int,
    val classname: Class<*>,
    val isFullscreen: Boolean = false,
) {
    /**
     * HOME and PAYERS_HOME use the same ic_home drawable, so the drawable alone does not identify
     * an entry.
     */
    HOME(R.drawable.ic_home, HomeFragment::class.java),
    PAYERS_HOME(R.drawable.ic_home, PayersHomeRefreshFragment::class.java),
    PAYERS_HOME_NON_BEHAVIOUR(R.drawable.ic_home, PayersRetailerHomeFragment::class.java),
    REGULAR_USE(R.drawable.ic_regular_use, RegularUseFragment::class.java),
    /**
     * BRUSH is the only entry marked fullscreen, and its class is Any rather than a fragment type.
     */
    BRUSH(R.drawable.ic_brush, Any::class.java, true),
    MENU(R.drawable.ic_more, MenuJetPackFragment::class.java),
    PAYER_MENU(R.drawable.ic_more, TeaserFragment::class.java)

}
