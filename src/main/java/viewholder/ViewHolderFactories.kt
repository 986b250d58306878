/*
 * Pairs each home-screen panel or card binder with its layout resource by wrapping both in a
 * HomeCard, using one extension function per receiver type. Each call builds a new HomeCard, and
 * nothing is cached.
 */
package viewholder

import app.card.CardDetailHolder
import app.consistency.ui.ConsistencyCardBinder
import app.galdalio.panel.OralCareBinder
import consent.ui.ConsentCardBinder
import com.philips.ohc.sonicpro.R
import homecard.HomeCard
import home.greeting.GreetingPanelBinder
import panels.BookPanel
import panels.DayOnePanel
import panels.DismissPanel
import panels.FirstPromptPanel
import panels.ReminderPanel
import ui.card.ReadingCardBinder
import ui.productcard.item.CardDetailItem

/**
 * The layout id comes first and the receiver second, the same order every factory below uses.
 */
fun CardDetailItem.connectToothbrushHolder() =
    HomeCard(R.layout.card_connect_toothbrush, this)

fun BookPanel.calendarPanelHolder() =
    HomeCard(R.layout.item_dp_calendar_panel, this)

fun DayOnePanel.day1PanelHolder() =
    HomeCard(R.layout.item_dp_day1_panel, this)

fun DismissPanel.dismissPanelHolder() =
    HomeCard(R.layout.item_dp_dismiss_panel, this)

fun FirstPromptPanel.progressPanelHolder() =
    HomeCard(R.layout.item_dp_progress_panel, this)

fun ReminderPanel.reminderPanelHolder() =
    HomeCard(R.layout.item_dp_reminder_panel, this)

/**
 * CardDetailHolder shares the HomeCard wrapper with the CardDetailItem factory above but gets its
 * own layout.
 */
fun CardDetailHolder.noDataSyncHolder() =
    HomeCard(R.layout.card_no_data_sync, this)

fun ConsentCardBinder.payersConsentHolder() =
    HomeCard(R.layout.payers_consent_container, this)

fun ConsistencyCardBinder.brushingConsistencyHolder() =
    HomeCard(R.layout.item_home_brushing_consistency, this)

fun ReadingCardBinder.twiceADayHabitHolder() =
    HomeCard(R.layout.item_twice_a_day_habit, this)

fun GreetingPanelBinder.greetingPanelHolder() =
    HomeCard(R.layout.layout_greeting_panel_card, this)

fun OralCareBinder.oralCareContentHolder() =
    HomeCard(R.layout.layout_oral_care_content_panel_card, this)
