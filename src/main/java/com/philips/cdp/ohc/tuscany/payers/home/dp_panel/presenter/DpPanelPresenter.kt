/*
 * Picks which DP panel, if any, to show for an appointment tracking status, and loads that panel's
 * content by key and current locale. getDpPanel branches on the status. Activate goes through the
 * tracker's question response, the stored response timestamp and the stored calendar response.
 * Completed checks only the calendar response. Any other status falls to a one-day window.
 * saveResponse and clearResponse write to the same preferences the selection reads, so calling
 * them changes what later getDpPanel calls return.
 */
package com.philips.cdp.ohc.tuscany.payers.home.dp_panel.presenter

import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.InsuranceViewModelContainer
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.DpAppointmentTracker.TrackingStatus
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.DpAppointmentTracker.TrackingStatus.Activate
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.DpAppointmentTracker.TrackingStatus.Completed
import com.philips.cdp.ohc.tuscany.payers.home.dp_panel.presenter.DpPanelPresenter.DpPanel.DpCalendarPanel
import com.philips.cdp.ohc.tuscany.payers.home.dp_panel.presenter.DpPanelPresenter.DpPanel.DpDay1Panel
import com.philips.cdp.ohc.tuscany.payers.home.dp_panel.presenter.DpPanelPresenter.DpPanel.DpDismissPanel
import com.philips.cdp.ohc.tuscany.payers.home.dp_panel.presenter.DpPanelPresenter.DpPanel.DpProgressPanel
import com.philips.cdp.ohc.tuscany.payers.home.dp_panel.presenter.DpPanelPresenter.DpPanel.DpQuestionsPanel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent

class DpPanelPresenter(
    private val payersSharedPreferences: PayersPreferences,
    private val insuranceViewModelContainer: InsuranceViewModelContainer,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    /**
     * Returns null when no panel applies. Only the Activate branch reads data from the tracker
     * itself.
     */
    suspend fun getDpPanel(dpAppointmentTracker: TrackingStatus): DpPanel? {
        return when (dpAppointmentTracker) {
            is Activate -> {
                getDpPanelForActivateStatus(dpAppointmentTracker)
            }
            is Completed -> {
                getDpPanelForCompletedStatus()
            }
            else -> {
                getDpDay1Panel()
            }
        }
    }

    fun clearResponse() {
        payersSharedPreferences.updateRespTimeStamp()
    }

    fun saveResponse(response: Int) {
        payersSharedPreferences.setDpCalendarResponse(response)
    }

    private suspend fun getDpPanelForActivateStatus(dpAppointmentTracker: Activate): DpPanel? {
        // A null response returns the question panel before any preference is read.
        val questionResponse = dpAppointmentTracker.response ?: return DpQuestionsPanel(content = fetchContent(QUESTION_KEY))

        TuscanyLog.i("DpPanelPresenter", "getDpPanelForActivateStatus: $questionResponse")

        val calendarResponse = payersSharedPreferences.getDpCalendarResponse()

        // A zero timestamp takes priority over the calendar response. A response of "11" picks the
        // positive key and any other string picks the negative one, so "12" with timestamp 0 gives
        // the negative first-prompt panel.
        if (payersSharedPreferences.getRespTimeStamp() == 0L) {
            val key = if (questionResponse == "11") PROGRESS_FIRST_PROMPT_POSITIVE_KEY else PROGRESS_FIRST_PROMPT_NEGATIVE_KEY
            return DpProgressPanel(content = fetchContent(key))
        }

        // A value of -1 gives the calendar panel only when showPrompt is true, and -1 with
        // showPrompt false ends in null. A value of 0 gives the dismiss panel whatever showPrompt
        // is, and any other value, such as 1, returns null.
        if (calendarResponse == -1 && dpAppointmentTracker.showPrompt)
            return DpCalendarPanel(content = fetchContent(CALENDAR_VIEW_KEY))
        if (calendarResponse == 0)
            return DpDismissPanel(content = fetchContent(PROGRESS_SECOND_PROMPT_NEGATIVE_KEY))
        return null
    }

    private suspend fun getDpPanelForCompletedStatus(): DpPanel? {
        // Only a stored value of 1 leads to a panel here.
        if (payersSharedPreferences.getDpCalendarResponse() != 1) return null
        // Resetting to -1 before returning makes this panel appear once, because the next
        // Completed call reads -1 and returns null.
        payersSharedPreferences.setDpCalendarResponse(-1)
        return DpDismissPanel(content = fetchContent(PROGRESS_SECOND_PROMPT_POSITIVE_KEY))
    }

    private suspend fun getDpDay1Panel(): DpPanel? {
        // Shown only within one day of the stored timestamp
        if (System.currentTimeMillis() - PayersConfig.configTimestamp > 24 * 60 * 60 * 1000L)
            return null
        return DpDay1Panel(content = fetchContent(DAY1_KEY))
    }

    /**
     * Every panel's content goes through this lookup, with the locale read from the content
     * preferences at call time.
     */
    private suspend fun fetchContent(key: String) = insuranceViewModelContainer.fetchContent(key,
        sharedPreferencesHelper.contentfulPreference.localeForVaultDb)

    /**
     * Each subclass defaults status to its own class name, and content stays null unless given.
     */
    sealed class DpPanel {
        data class DpCalendarPanel(val status: String = "DpCalendarPanel", val content: DpContent? = null): DpPanel()
        data class DpProgressPanel(val status: String = "DpProgressPanel", val content: DpContent? = null): DpPanel()
        data class DpQuestionsPanel(val status: String = "DpQuestionsPanel", val content: DpContent? = null): DpPanel()
        data class DpDismissPanel(val status: String = "DpDismissPanel", val content: DpContent? = null): DpPanel()
        data class DpDay1Panel(val status: String = "DpDay1Panel", val content: DpContent? = null): DpPanel()
    }

    companion object {
        private const val QUESTION_KEY = "DP_Appointment_Question_Panel"
        private const val PROGRESS_FIRST_PROMPT_POSITIVE_KEY = "DP_Progress_First_Prompt_Positive"
        private const val PROGRESS_FIRST_PROMPT_NEGATIVE_KEY = "DP_Progress_First_Prompt_Negative"
        private const val CALENDAR_VIEW_KEY = "DP_Calendar_View"
        private const val PROGRESS_SECOND_PROMPT_NEGATIVE_KEY = "DP_Progress_Second_Prompt_Negative"
        private const val PROGRESS_SECOND_PROMPT_POSITIVE_KEY = "DP_Progress_Second_Prompt_Positive"
        private const val DAY1_KEY = "DP_Prompt_On_Day_1"
    }
}
