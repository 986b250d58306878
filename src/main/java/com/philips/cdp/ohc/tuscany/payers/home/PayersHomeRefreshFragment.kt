package com.philips.cdp.ohc.tuscany.payers.home

import com.philips.cdp.ohc.tuscany.home.PanelItem

class PayersHomeRefreshFragment : PayersHomeFragment() {
    /**
     * Registers every home panel observer, each with its own PanelItem key. observeTrackPanels
     * comes after the panel observers, and the weekly reminder is registered last.
     */
    override fun refreshAllCards() {
        super.observeGreetings(PanelItem.GreetingPanel())
        super.showHomeCard(PanelItem.NotificationPanel())
        super.observeHomeCards(PanelItem.ConsentPanel2())
        super.observeConnectToothbrushStatus(PanelItem.ConnectToothPanel())
        super.observeIxviRelStatus(PanelItem.SyncBrushingPanel())
        super.observeDpAppointmentStatus()
        super.observeDpPanelStatus()
        super.observeBrushingConsistency(PanelItem.BrushingConsistencyPanel())
        super.observeGaldaLioContent(PanelItem.GaldaLioPanel())
        super.observeTwiceADayHabit(PanelItem.TwiceADayHabitPanel())
        super.observeTrackPanels()
        super.registerWeeklyReminder()
    }
}
