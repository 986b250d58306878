/*
 * Turns view-model LiveData streams into cards on the home list, each card stored under a
 * PanelItem key. The public observe methods subscribe to one stream with a fixed key. Each
 * emission either puts a freshly bound card under that key or removes the key when the content is
 * null. DP panels take a separate path: presenter status goes through handleDpPanelStatus into
 * addPanelIfAbsent, which clears the other DP keys before adding one. The tags kept in progressTag
 * and dismissTag let those keys be rebuilt for removal, and onResume re-requests greetings, DP
 * status and panel tracking each time the screen returns.
 */
package com.philips.cdp.ohc.tuscany.payers.home

import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.home.PanelItem
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.DpAppointmentTracker
import com.philips.cdp.ohc.tuscany.payers.home.dp_panel.presenter.DpPanelPresenter
import com.philips.cdp.ohc.tuscany.payers.home.retailerFlow.PayersRetailerHomeFragment
import app.elvivik.support.TimeUtils
import app.card.CardDetailHolder
import app.consistency.ui.ConsistencyCardBinder
import app.greeting.PayersGreeting
import app.galdalio.panel.OralCareBinder
import homecard.HomeCard
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import com.philips.cdp.ohc.tuscany.contentful.models.OralCareContentItem
import home.greeting.GreetingPanelBinder
import homecard.HomeCardContent
import panels.BookPanel
import panels.DayOnePanel
import panels.DismissPanel
import panels.FirstPromptPanel
import panels.ReminderPanel
import ui.card.ReadingCardBinder
import ui.productcard.item.CardDetailItem
import viewholder.brushingConsistencyHolder
import viewholder.calendarPanelHolder
import viewholder.connectToothbrushHolder
import viewholder.dismissPanelHolder
import viewholder.day1PanelHolder
import viewholder.greetingPanelHolder
import viewholder.noDataSyncHolder
import viewholder.oralCareContentHolder
import viewholder.progressPanelHolder
import viewholder.reminderPanelHolder
import viewholder.twiceADayHabitHolder
import org.koin.androidx.viewmodel.ext.android.viewModel

open class PayersHomeFragment : PayersRetailerHomeFragment() {

    /**
     * Uid of the last progress content; removeDpPanels builds its DpProgressPanel key with it, so
     * the key removed carries the same tag as the one added.
     */
    private var progressTag: String? = null
    /**
     * Same role as progressTag, for the DpCompletedStatePanel key built in addDpDismissPanel.
     */
    private var dismissTag: String? = null
    /**
     * Set to true once in observeNoDataSyncExpiry and never cleared here, so later calls keep the
     * key from the first call.
     */
    private var noDataSyncExpiryObserved = false

    companion object {}

    private val viewModel: PayersHomeViewModel by viewModel()

    private fun showConnectToothbrushPanel(homeCardType: PanelItem) {
        // Goes on only when a connection state is known and is false; null (unknown) and true
        // leave the list untouched.
        if (bleHomeViewModel.handleConnected.value != null && bleHomeViewModel.handleConnected.value == false)
            run {
                viewModel.getConnectToothBrushContent().observe(this) {
                    bindConnectToothbrushPanel(homeCardType, it)
                }
                // Once the connection later reports true, this removes the card again.
                observeBleConnection(homeCardType)
                // Fetching after subscribing lets the result reach bindConnectToothbrushPanel,
                // which removes the card on null content.
                viewModel.fetchConnectToothBrushContent()
            }
    }

    private fun bindConnectToothbrushPanel(
        homeCardType: PanelItem,
        detail: CardDetail?
    ) {
        logI("PayersHomeFragment", "initConnectToothBrushPanel: $detail")
        if (detail == null)
            homeRecyclerAdapter.removeType(homeCardType)
        else {
            val card = CardDetailItem(detail)
            // Expanding the card refreshes its content and, if the key has a tag, records a
            // contentExpanded action.
            card.setExpandCollapseArrowListener {
                onConnectToothbrushExpanded(homeCardType)
            }
            homeRecyclerAdapter.putCard(
                homeCardType, card.connectToothbrushHolder()
            )
        }
    }

    private fun onConnectToothbrushExpanded(homeCardType: PanelItem) {
        viewModel.refreshConnectToothBrush()
        tagPanelAction(homeCardType, "contentExpanded")
    }

    private fun addDpQuestionPanel(content: DpContent) {
        logI("PayersHomeFragment", "initDpAppointmentQuestions")
        // One key instance is used both to add the panel and to remove it from onContinued.
        val questionPanel = PanelItem.DpQuestionPanel()
        val panel = ReminderPanel(content).apply {
            setContinueButtonClickListener(object : ReminderPanel.ContinueButtonClickListener {
                override fun onContinued() {
                    // Records the reply in the view model first, then drops the question card.
                    viewModel.updateDpAppointmentResponseStatus()
                    homeRecyclerAdapter.removeType(questionPanel)
                }

                override fun onAnswers(answers1: Boolean, answers2: Boolean) {
                    // Both answers are kept on the tracker as one pair, replacing any earlier
                    // pair.
                    viewModel.getDpAppointmentTracker().answers =
                        DpAppointmentTracker.Answers(answers1, answers2)
                }
            })
        }
        addPanelIfAbsent(questionPanel, panel.reminderPanelHolder())
    }

    private fun addDpCalendarPanel(content: DpContent) {
        logI("PayersHomeFragment", "initDpCalendarPromptPanel")
        val calendarPanel = PanelItem.DpCalendarPanel()
        val panel = BookPanel(content).apply {
            setBookButtonClickListener {
                onDpCalendarResult(calendarPanel, it)
            }
        }
        addPanelIfAbsent(calendarPanel, panel.calendarPanelHolder())
    }

    private fun onDpCalendarResult(
        calendarPanel: PanelItem.DpCalendarPanel,
        it: Boolean
    ) {
        // For example, true saves response 1, marks the appointment done and tags
        // DPAppointmentSuccess, while false only saves 0. In both cases the DP status is requested
        // again and the calendar card is removed.
        if (it) {
            viewModel.getDpPanelPresenter().saveResponse(1)
            viewModel.updateDpAppointmentStatus()
            viewModel.tagDpCompleted("DPAppointmentSuccess")
        } else
            viewModel.getDpPanelPresenter().saveResponse(0)
        viewModel.getDpPanelActiveStatus()
        homeRecyclerAdapter.removeType(calendarPanel)
    }

    private fun addDpProgressPanel(content: DpContent) {
        logI("PayersHomeFragment", "initDpProgressPanel")
        val panel = DayOnePanel(content)
        addPanelIfAbsent(PanelItem.DpDay1Panel(), panel.day1PanelHolder())
    }

    private fun addDpDismissPanel(content: DpContent) {
        logI("PayersHomeFragment", "initDpDismissPanel")
        // Stored before the key is built so removeDpPanels can later rebuild the same tagged key.
        dismissTag = content.uid
        val doneDismissPanel = PanelItem.DpCompletedStatePanel(tag = dismissTag)
        val panel = DismissPanel(content).apply {
            setDismissButtonClickListener {
                onDpDismissed(doneDismissPanel)
            }
        }
        addPanelIfAbsent(doneDismissPanel, panel.dismissPanelHolder())
    }

    private fun onDpDismissed(doneDismissPanel: PanelItem.DpCompletedStatePanel) {
        // Dismissing counts as a finished appointment, like a successful booking, but saves no
        // response.
        viewModel.updateDpAppointmentStatus()
        viewModel.tagDpCompleted("DPAppointmentSuccess")
        homeRecyclerAdapter.removeType(doneDismissPanel)
    }

    private fun addDpProgressStatusPanel(content: DpContent) {
        logI("PayersHomeFragment", "initDpProgressPanel")
        progressTag = content.uid
        addPanelIfAbsent(
            PanelItem.DpProgressPanel(tag = progressTag), FirstPromptPanel(content)
                .progressPanelHolder()
        )
        // Runs even when addPanelIfAbsent skipped the add because the key was present, so every
        // progress status clears the stored response.
        viewModel.getDpPanelPresenter().clearResponse()
    }

    private fun bindGreeting(
        homeCardType: PanelItem,
        it: PayersGreeting
    ) {
        val binder = GreetingPanelBinder(it)
        homeRecyclerAdapter.putCard(homeCardType, binder.greetingPanelHolder())
    }

    private fun showNoDataSyncPanel(homeCardType: PanelItem) {
        viewModel.getNoDataSyncContent().observe(this) {
            bindNoDataSyncPanel(homeCardType, it)
        }
        viewModel.fetchNoDataSyncContent()
    }

    private fun bindNoDataSyncPanel(
        homeCardType: PanelItem,
        detail: CardDetail?
    ) {
        // A null detail removes the card. The expiry observer below is requested in both
        // branches and registered only once.
        if (detail == null)
            homeRecyclerAdapter.removeType(homeCardType)
        else {
            logI("PayersHomeFragment", "initIxviRelPanel: $detail")
            val item = CardDetailHolder(detail)
            homeRecyclerAdapter.putCard(
                homeCardType, item.noDataSyncHolder()
            )
            // The expand listener is set after the card is put; expanding refreshes the sync
            // content and records a contentExpanded action.
            item.setExpandListener {
                onNoDataSyncExpanded(homeCardType)
            }
        }
        observeNoDataSyncExpiry(homeCardType)
    }


    private fun onNoDataSyncExpanded(homeCardType: PanelItem) {
        viewModel.refreshNoDataSync()
        tagPanelAction(homeCardType, "contentExpanded")
    }

    private fun bindOralCarePanel(
        homeCardType: PanelItem,
        content: OralCareContentItem?
    ) {
        // Null content removes the card; otherwise the key gets a card bound to the new item.
        if (content == null)
            homeRecyclerAdapter.removeType(homeCardType)
        else
            homeRecyclerAdapter.putCard(
                homeCardType,
                OralCareBinder(content).oralCareContentHolder()
            )
    }

    private fun bindTwiceADayHabitPanel(
        homeCardType: PanelItem,
        content: HomeCardContent?
    ) {
        if (content == null)
            homeRecyclerAdapter.removeType(homeCardType)
        else {
            val binder = ReadingCardBinder(content)
            // Tapping done enables the twice-a-day user state and records a contentClicked action.
            binder.setOnDoneClickListener {
                onTwiceADayHabitClicked(homeCardType)
            }

            homeRecyclerAdapter.putCard(
                homeCardType,
                binder.twiceADayHabitHolder()
            )
        }
    }

    private fun onTwiceADayHabitClicked(homeCardType: PanelItem) {
        viewModel.enable2xUser()
        tagPanelAction(homeCardType, "contentClicked")
    }

    private fun observeGreetingTracker() {
        // Each message from the greeting tracker triggers a new greeting fetch.
        viewModel.getGreetingPanelTracker().messageLiveData.observe(this) {
            viewModel.fetchGreetings(it)
        }

        // Only a true visibility emission tracks the invitation; false is ignored.
        viewModel.getGreetingPanelTracker().visibleLiveData.observe(this) {
            if (it)
                viewModel.track2XInvited()
        }
    }

    private fun removeDpPanels() {
        logI("PayersHomeFragment", "Removing active dp panels")
        // Removes four DP keys: question, progress, calendar and completed state. The progress and
        // completed keys are rebuilt with the stored tags.
        homeRecyclerAdapter.removeType(PanelItem.DpQuestionPanel())
        homeRecyclerAdapter.removeType(PanelItem.DpProgressPanel(tag = progressTag))
        homeRecyclerAdapter.removeType(PanelItem.DpCalendarPanel())
        homeRecyclerAdapter.removeType(PanelItem.DpCompletedStatePanel(tag = dismissTag))
    }

    // Only one DP panel is shown at a time, so the others are removed first
    private fun addPanelIfAbsent(homeCardType: PanelItem, homeRecyclerModel: HomeCard) {
        // When the key is already present nothing happens, so repeated emissions of one status
        // neither rebuild the card nor clear other DP panels.
        if (!homeRecyclerAdapter.types.contains(homeCardType)) {
            removeDpPanels()
            logI("PayersHomeFragment", "Adding panel : $homeCardType")
            homeRecyclerAdapter.putCard(
                homeCardType,
                homeRecyclerModel
            )
            // Writing true wakes the observeTrackPanels observer, which tags analytics with the
            // keys now in the list.
            viewModel.getTrackPanelsStatus().value = true
        }
    }

    private fun observeNoDataSyncExpiry(homeCardType: PanelItem) {
        // The guard means only the first key passed in is removed on expiry.
        if (noDataSyncExpiryObserved) return
        noDataSyncExpiryObserved = true
        viewModel.getNoDataSyncPresenter().lastSyncLiveData.observe(this) {
            it?.let {
                // A null last-sync time is skipped; an expired one removes the no-data-sync card.
                if (TimeUtils.isExpired(it)) {
                    homeRecyclerAdapter.removeType(homeCardType)
                }
            }
        }
    }

    private fun observeBleConnection(homeCardType: PanelItem) {
        bleHomeViewModel.handleConnected.observe(this) {
            // Only true removes the card; false or null keep it.
            if (it == true)
                homeRecyclerAdapter.removeType(homeCardType)
        }
    }

    private fun handleDpPanelStatus(status: DpPanelPresenter.DpPanel) {
        logI("PayersHomeFragment", "dpPanelStatus : $status")
        // A matching status with null content changes nothing, while any other status removes the
        // DP panels. For example, DpQuestionsPanel with content adds the question card after
        // addPanelIfAbsent has cleared the others.
        when (status) {
            is DpPanelPresenter.DpPanel.DpDay1Panel ->
                status.content
                    ?.let { addDpProgressPanel(it) }
            is DpPanelPresenter.DpPanel.DpQuestionsPanel ->
                status.content
                    ?.let { addDpQuestionPanel(it) }
            is DpPanelPresenter.DpPanel.DpProgressPanel ->
                status.content
                    ?.let { addDpProgressStatusPanel(it) }
            is DpPanelPresenter.DpPanel.DpCalendarPanel ->
                status.content
                    ?.let { addDpCalendarPanel(it) }
            is DpPanelPresenter.DpPanel.DpDismissPanel ->
                status.content
                    ?.let { addDpDismissPanel(it) }
            else -> removeDpPanels()
        }
    }

    private fun tagPanelAction(homeCardType: PanelItem, action: String) {
        // Keys without a tag record no action.
        homeCardType.tag?.let {
            viewModel.tagAction(it, action)
        }
    }

    fun observeConnectToothbrushStatus(homeCardType: PanelItem) {
        viewModel.getConnectToothBrushStatus().observe(
            this
        ) {
            // Only true shows the panel; false leaves any existing card as it is.
            if (it)
                showConnectToothbrushPanel(homeCardType)
        }
    }

    fun observeDpAppointmentStatus() {
        // Any change in the tracker status re-requests which DP panel is active.
        viewModel.getDpAppointmentTracker().statusLiveData.observe(this) {
            logI("PayersHomeFragment", "dpTrackerStatus : $it")
            viewModel.getDpPanelActiveStatus()
        }
    }

    fun observeGreetings(homeCardType: PanelItem) {

        viewModel.getGreetingsLiveData().observe(this) {
            bindGreeting(homeCardType, it!!)
        }
        observeGreetingTracker()
    }

    fun observeNoDataSyncStatus(homeCardType: PanelItem) {
        viewModel.getNoDataSyncStatus().observe(this) {
            if (it)
                showNoDataSyncPanel(homeCardType)
        }
    }

    fun observeOralCareContent(homeCardType: PanelItem) {
        viewModel.getOralCareContent().observe(this) {
            bindOralCarePanel(homeCardType, it)
        }
        viewModel.fetchOralCareContent()
    }

    fun observeTwiceADayHabit(homeCardType: PanelItem) {
        viewModel.getTwiceHabitLiveData().observe(this) {
            bindTwiceADayHabitPanel(homeCardType, it)
        }
    }

    fun registerWeeklyReminder() {
        viewModel.registerWeeklyReminder()
    }

    fun observeDpPanelStatus() {
        viewModel.getDpPanelStatus().observe(this) {
            handleDpPanelStatus(it)
        }
    }

    fun observeTrackPanels() {
        // Reports the keys present when the flag is written, so cards added later are tagged on
        // the next write.
        viewModel.getTrackPanelsStatus().observe(this, {
            logI("PayersHomeFragment","Active panels : ${homeRecyclerAdapter.types}")
            viewModel.tagAnalyticsForActivePanels(homeRecyclerAdapter.types)
        })
    }

    fun observeBrushingConsistency(homeCardType: PanelItem) {
        // Bound to the view lifecycle rather than the fragment, unlike the other observers here.
        viewModel.getTwiceADayTracker().stateLiveData.observe(viewLifecycleOwner) {
            // A null state is skipped; each other state rebuilds the consistency card and then
            // requests the twice-a-day habit content.
            it?.let {
                val binder = ConsistencyCardBinder(it)
                homeRecyclerAdapter.putCard(
                    homeCardType,
                    binder.brushingConsistencyHolder()
                )
                viewModel.fetchTwiceHabitContent()
            }
        }

        logD("PayersHomeFragment","initBrushingConsistency called")
        // Triggers a refresh after the observer is in place.
        viewModel.refresh()
    }

    override fun onResume() {
        // The notification intent is handled before super.onResume; with no activity a null intent
        // is passed.
        viewModel.handleNotificationIntent(activity?.intent)
        super.onResume()
        logI("PayersHomeFragment","onResume Called")
        // Each resume refetches local greetings, re-requests DP status, asks to dismiss the
        // no-data-sync card and triggers panel tracking.
        viewModel.fetchGreetingsLocal()
        viewModel.getDpPanelActiveStatus()
        viewModel.dismissNoDataSyncCard()
        viewModel.trackPanels()
    }
}
