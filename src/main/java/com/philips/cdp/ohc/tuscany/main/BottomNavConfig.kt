/*
 * Defines the three fixed bottom navigation tab orders. Each has four tabs with REGULAR_USE and
 * BRUSH second and third, and differs only in the home tab and, for payerItems, the menu tab.
 */
package com.philips.cdp.ohc.tuscany.main

import com.philips.cdp.ohc.tuscany.main.BottomNavItems.BRUSH
import com.philips.cdp.ohc.tuscany.main.BottomNavItems.HOME
import com.philips.cdp.ohc.tuscany.main.BottomNavItems.MENU
import com.philips.cdp.ohc.tuscany.main.BottomNavItems.PAYERS_HOME
import com.philips.cdp.ohc.tuscany.main.BottomNavItems.PAYERS_HOME_NON_BEHAVIOUR
import com.philips.cdp.ohc.tuscany.main.BottomNavItems.PAYER_MENU
import com.philips.cdp.ohc.tuscany.main.BottomNavItems.REGULAR_USE

val defaultItems: ArrayList<BottomNavItems> = arrayListOf(
    HOME,
    REGULAR_USE,
    BRUSH,
    MENU
)

val payerItems: ArrayList<BottomNavItems> = arrayListOf(
    PAYERS_HOME,
    REGULAR_USE,
    BRUSH,
    PAYER_MENU
)

val payerNonBehaviourItems: ArrayList<BottomNavItems> =  arrayListOf(
    PAYERS_HOME_NON_BEHAVIOUR,
    REGULAR_USE,
    BRUSH,
    MENU
)
