/*
 * Defines the set of home-screen panel cards. Each subtype passes its default index (0 to 12, one
 * per type) to HomeCard as its position and may carry a tag string. Because index is a private
 * constructor property of each data class, it still counts in equals, hashCode and copy.
 */
package com.philips.cdp.ohc.tuscany.home

/**
 * Subtypes call PanelItem(index) only, so the base tag stays null. Each overriding property
 * supplies the real value, and Notification and ConsentPanel keep null.
 */
sealed class PanelItem(position: Int = 0,open val tag: String? = null) : HomeCard(position) {
    data class GreetingPanel(private val index : Int = 0, override val tag: String? = "BCBS GreetingsPanel") : PanelItem(index)
    data class Notification(private val index : Int = 1) : PanelItem(index)
    data class ConsentPanel(private val index : Int = 2) : PanelItem(index)
    data class ConnectToothPanel(private val index : Int = 3, override val tag : String? = "BCBS ConnectToToothPanel") : PanelItem(index)
    data class SyncBrushingPanel(private val index : Int = 4, override val tag: String? = "BCBS SyncBrushingPanel") : PanelItem(index)
    data class DpQuestionPanel(private val index : Int = 5, override val tag: String? = "DP_Appointment_Question_Panel") : PanelItem(index)
    /**
     * The tag defaults to null here but can still be set by the caller, unlike the base-only
     * types.
     */
    data class DpProgressPanel(private val index : Int = 6,override val tag: String? = null) : PanelItem(index)
    data class DpCalendarPanel(private val index : Int = 7, override val tag: String? = "DP_Calendar_View") : PanelItem(index)
    data class DpCompletedStatePanel(private val index : Int = 8, override val tag : String? = null ) : PanelItem(index)
    data class BrushingConsistency(private val index : Int = 9,override val tag: String? = "BCBS Brushing Consistency Panel") : PanelItem(index)
    data class DpDay1Panel(private val index : Int = 10,override val tag: String? = "DP_Prompt_On_Day_1") : PanelItem(index)
    data class TwiceADayHabit(private val index : Int = 11,override val tag: String? = "BCBS Habit Receipt Panel") : PanelItem(index)
    data class OralCareContent(private val index : Int = 12,override val tag: String? = "BCBS Oral care Panel") : PanelItem(index)
}
