/*
 * Wires the home list by overriding refreshAllCards, so each panel observer is started with its
 * own PanelItem key.
 */
package com.philips.cdp.ohc.tuscany.payers.home

import com.philips.cdp.ohc.tuscany.home.PanelItem

class PayersHomeRefreshFragment : PayersHomeFragment() {
    override fun refreshAllCards() {
        super.observeGreetings(PanelItem.GreetingPanel())
        super.showHomeCard(PanelItem.Notification())
        super.observeHomeCards(PanelItem.ConsentPanel())
        super.observeConnectToothbrushStatus(PanelItem.ConnectToothPanel())
        super.observeNoDataSyncStatus(PanelItem.SyncBrushingPanel())
        super.observeDpAppointmentStatus()
        super.observeDpPanelStatus()
        // Brushing consistency states request the twice-a-day content that observeTwiceADayHabit,
        // subscribed two calls later, binds.
        super.observeBrushingConsistency(PanelItem.BrushingConsistency())
        super.observeOralCareContent(PanelItem.OralCareContent())
        super.observeTwiceADayHabit(PanelItem.TwiceADayHabit())
        super.observeTrackPanels()
        super.registerWeeklyReminder()
    }
}
