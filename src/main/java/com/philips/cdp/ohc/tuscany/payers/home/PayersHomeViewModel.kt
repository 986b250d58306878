/*
 * Drives the payer home screen. Construction registers a sync-time listener and a data-refresh
 * callback on the report source, requests a greeting, and attaches three consistency trackers to
 * the formation tracker. Each panel (greeting, twice-a-day habit, oral-care tip, dental panel,
 * connect-toothbrush and no-data-sync cards) has its own MutableLiveData, which public methods
 * fill by launching viewModelScope coroutines that call the matching presenter. refresh() runs the
 * tracker rules, seeding PayersConfig.configTimestamp from the active insurance on first use, and
 * then decides which sync cards to show. lastSyncTime is shared by the refresh and sync-time
 * handlers and gates greeting-status updates.
 */
package com.philips.cdp.ohc.tuscany.payers.home

import android.content.ContentResolver
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.home.PanelItem
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.BcbsFormationTracker
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.DpAppointmentTracker
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.GreetingPanelTracker
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.TwiceAdayTracker
import com.philips.cdp.ohc.tuscany.payers.home.dp_panel.presenter.DpPanelPresenter
import com.philips.cdp.ohc.tuscany.payers.notification.PayersNotificationScheduler
import com.philips.cdp.ohc.tuscany.payers.home.greeting_panel.presenters.PayersGreetingPresenter
import com.philips.cdp.ohc.tuscany.payers.home.oral_care.presenters.OralCareContentPanelPresenter
import com.philips.cdp.ohc.tuscany.payers.home.presenters.TwiceHabitPresenter
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.datamodel.model.insurance.InsuranceContainerHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.TimeUtils
import app.insurance.DateUtils2
import app.greeting.PayersGreeting
import brushing.consistency.BrushingConsistencyData
import homecard.HomeCardContent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import toothbrush.card.ToothbrushCardPresenter
import ixvirel.NoDataSyncPresenter
import com.philips.cdp.ohc.tuscany.contentful.models.OralCareContentItem
import analytics7.EventTracker
import notifications2.NotificationHelper
import java.util.Date

/**
 * Both dispatchers are injected: enable2xUser runs its tracker work on the IO one and trackPanels
 * waits on the default one, while every other launch uses viewModelScope's own dispatcher.
 */
class PayersHomeViewModel internal constructor(
    private val regularUseDataRepo: ReportDataSource,
    private val payersGreetingPresenter: PayersGreetingPresenter,
    private val twiceHabitPresenter: TwiceHabitPresenter,
    private val oralCareContentPresenter: OralCareContentPanelPresenter,
    private val bcbsFormationTracker: BcbsFormationTracker,
    private val dpPanelPresenter: DpPanelPresenter,
    private val connectToothBrushPresenter: ToothbrushCardPresenter,
    private val noDataSyncPresenter: NoDataSyncPresenter,
    private val twiceAdayTracker: TwiceAdayTracker,
    private val dpAppointmentTracker: DpAppointmentTracker,
    private val greetingPanelTracker: GreetingPanelTracker,
    private val insuranceContainerHelper: InsuranceContainerHelper,
    private val contentResolver: ContentResolver,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val coroutineIoDispatcher: CoroutineDispatcher,
    private val coroutineDefaultDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    companion object {
        private const val TAG = "PayersHomeFragmentViewModel"
    }

    /**
     * Written only by getDpPanelActiveStatus, from the appointment tracker's current status.
     */
    private val dpPanelStatus: MutableLiveData<DpPanelPresenter.DpPanel> = MutableLiveData()

    /**
     * Set to true five seconds after trackPanels is called and never reset here.
     */
    private val trackPanelsStatus: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Written by initNoDataSync only when a sync is due; updateOnRefresh reads it to decide
     * whether to clear both sync cards.
     */
    private val noDataSyncStatus: MutableLiveData<Boolean> = MutableLiveData()

    private val connectToothBrushStatus: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * -1 means no data refresh has arrived yet; see updateOnRefresh for how it moves to 0 and then
     * to the current time.
     */
    private var lastSyncTime: Long = -1

    private val greetingsLiveData: MutableLiveData<PayersGreeting> = MutableLiveData()

    private val twiceHabitLiveData: MutableLiveData<HomeCardContent> = MutableLiveData()

    private val oralCareLiveData: MutableLiveData<OralCareContentItem> = MutableLiveData()

    private val connectToothBrushLiveData: MutableLiveData<CardDetail> = MutableLiveData()

    private val noDataSyncCardLiveData: MutableLiveData<CardDetail> = MutableLiveData()


    /**
     * Trackers are attached last, so a refresh callback that fires before that sees an empty
     * tracker list in updateOnRefresh and does nothing.
     */
    init {

        registerHandleSyncListener()

        regularUseDataRepo.setDataRefreshListener {
            TuscanyLog.d(TAG, "onDataRefresh: DataRefreshCalled")
            updateOnRefresh()
        }
        // Called with no message id; fetchGreetingsLocal is the variant that uses
        // fetchGreetingDetails instead.
        fetchGreetings(null)

        initBrushingConsistency()

    }

    /**
     * registerAndExecuteRules resets the rules through element 0 of the tracker list; the trackers
     * share one rule executor (a single in PayersModules), so every tracker reads those rules.
     */
    private fun initBrushingConsistency() {

        // Attaching the trackers here is what lets updateOnRefresh pass its non-empty check and
        // lets registerAndExecuteRules index element 0.
        logD(TAG, "initBrushingConsistency: ")
        bcbsFormationTracker.addTracker(twiceAdayTracker)
        bcbsFormationTracker.addTracker(dpAppointmentTracker)
        bcbsFormationTracker.addTracker(greetingPanelTracker)
    }


    /**
     * Runs after the rules inside refresh. When no sync is due, both status values keep whatever
     * they held before, which is no value on a fresh instance.
     */
    private fun initNoDataSync() {

        logD(TAG, "initIxviRel: ")

        if (isSyncDue()) {
            val isNoDataSyncCardToDisplay: Boolean = noDataSyncPresenter.canShowCard()
            val isConnectedToothBrushCardToDisplay: Boolean =
                connectToothBrushPresenter.canShowCard()
            connectToothBrushStatus.value = isConnectedToothBrushCardToDisplay
            noDataSyncStatus.value = isNoDataSyncCardToDisplay
        }
    }

    /**
     * Both times become date strings first, so only whole days count, and the difference must be
     * more than one. Configured yesterday gives 1, which returns false; configured three days ago
     * gives 3, which returns true.
     */
    private fun isSyncDue(): Boolean {
        val configTimestamp: String = TimeUtils.getDateInDataCoreFormat(PayersConfig.configTimestamp)
        val currentTimeStamp: String =
            TimeUtils.getDateInDataCoreFormat(System.currentTimeMillis())
        return DateUtils2.getDiffInDays(configTimestamp, currentTimeStamp) > 1
    }

    /**
     * Ignored until trackers are attached. Otherwise it re-runs the rules and sync-card check, and
     * may clear the sync cards.
     */
    private fun updateOnRefresh() {
        if (bcbsFormationTracker.getTrackers().isNotEmpty()) {
            //update status on Refresh
            refresh()
            // Both cards are cleared only when today already has brushing sessions and the
            // no-data-sync card was marked for display. A null session list counts as no sessions.
            if (regularUseDataRepo.getSessionsForDate(Date())
                    ?.isNotEmpty() == true && noDataSyncStatus.value == true
            ) {
                connectToothBrushLiveData.value = null
                noDataSyncCardLiveData.value = null
            }
            // The first refresh stores 0 rather than now. The next handleSyncTimeChange then sees
            // a last sync that is not today and updates the greeting status. Later refreshes store
            // the current time, which suppresses that update for the rest of the day.
            lastSyncTime = if (lastSyncTime == -1L) 0 else System.currentTimeMillis()
        }
    }

    /**
     * Seeding and the rule reset happen only while configTimestamp is still 0, so they run once.
     * track() runs on every call.
     */
    private suspend fun registerAndExecuteRules() {

        if (PayersConfig.configTimestamp == 0L) {
            // Suspends until the insurance content lookup answers. If no insurance is found, the
            // current time becomes the config timestamp.
            val insurance = getActiveInsurance()
            PayersConfig.configTimestamp = insurance?.onboardedTimeStamp ?: System.currentTimeMillis()
            // The onboarding timestamp itself may be 0
            if (PayersConfig.configTimestamp == 0L) {
                PayersConfig.configTimestamp = System.currentTimeMillis()
            }

            logD(TAG, "refresh: called " + PayersConfig.configTimestamp)
            // The reset is done only through element 0; per the note on initBrushingConsistency,
            // that reaches the rules shared by every tracker.
            bcbsFormationTracker.getTrackers()[0].resetRules()
        }
        bcbsFormationTracker.track()
    }

    /**
     * The callback reaches handleSyncTimeChange each time the stored sync time changes.
     */
    private fun registerHandleSyncListener() {
        sharedPreferencesHelper.syncPreference
            .registerHandleSyncTimeChange { handleSyncTimeChange() }
    }

    private fun handleSyncTimeChange() {
        // The no-data-sync card is dismissed on every sync change, even when the greeting update
        // below is skipped.
        noDataSyncPresenter.dismissCard()
        val lastSyncDate: String = TimeUtils.getDateInDataCoreFormat(lastSyncTime)
        val today: Boolean = DateUtils2.isToday(lastSyncDate)
        if (!today) { //Update LastSync
            //Update Greetings during sync
            viewModelScope.launch {
                getGreetingPanelTracker().getStatus()
            }
            // Set right away rather than after the launched status call, so a second sync change
            // on the same day skips the update.
            lastSyncTime = System.currentTimeMillis()
        }

    }

    /**
     * checkAndUpdate runs only while the user is in the Default state. A null state or any other
     * state leaves the tracker untouched.
     */
    fun track2XInvited() {
        logD(TAG, "track2XInvited: ")
        viewModelScope.launch {
            val twiceADayTracker = getTwiceADayTracker()
            if (twiceADayTracker.stateLiveData.value?.userState is TwiceAdayTracker.UserState.Default)
                twiceADayTracker.checkAndUpdate()
        }
    }


    /**
     * The five-second wait is cancelled with viewModelScope, so clearing the ViewModel before then
     * means the flag is never posted.
     */
    fun trackPanels() {
        viewModelScope.launch(coroutineDefaultDispatcher) {
            //let 2X animation complete
            delay(5000)
            // Posted: this coroutine runs off the main thread
            getTrackPanelsStatus().postValue(true)
        }
    }

    fun updateDpAppointmentResponseStatus() {
        logD(TAG, "updateDpAppointmentResponseStatus : ")
        viewModelScope.launch {
            val dpAppointmentTracker = getDpAppointmentTracker()
            dpAppointmentTracker.updateAnswers()
        }
    }

    /**
     * Marks the appointment as completed using the status carried by the Completed tracking
     * status.
     */
    fun updateDpAppointmentStatus() {
        logD(TAG, "updateDpAppointmentStatus : ")
        viewModelScope.launch {
            val dpAppointmentTracker = getDpAppointmentTracker()
            dpAppointmentTracker.updateStatus(DpAppointmentTracker.TrackingStatus.Completed().status)
        }
    }

    /**
     * Each card is cleared on its own, only once the collapsed time saved by
     * refreshConnectToothBrush or refreshNoDataSync has expired according to TimeUtils.isExpired.
     */
    fun dismissNoDataSyncCard() {
        logI(TAG, "dismissIxviRelCard: ")
        val connectedToothBrushCollapsedTime = connectToothBrushPresenter.getCollapsedTime()
        val noDataSyncCollapsedTime = noDataSyncPresenter.collapsedTime
        if (TimeUtils.isExpired(connectedToothBrushCollapsedTime)) {
            connectToothBrushLiveData.value = null
        }
        if (TimeUtils.isExpired(noDataSyncCollapsedTime)) {
            noDataSyncCardLiveData.value = null
        }
    }


    /**
     * The habit card is cleared on the calling thread before the IO work. That work then runs in
     * order: greeting message, state set to User2XAchieved, tracker sync, greeting status.
     */
    fun enable2xUser() {
        logI(TAG, "enable2xUser: ")
        twiceHabitLiveData.value = null
        viewModelScope.launch(coroutineIoDispatcher) {
            getTwiceADayTracker().postGreetingMessage()
            getTwiceADayTracker().updateStatues(TwiceAdayTracker.UserState.User2XAchieved().state)
            bcbsFormationTracker.sync()
            getGreetingPanelTracker().getStatus()
        }
    }

    fun fetchConnectToothBrushContent() {
        viewModelScope.launch {
            val cardDetail = connectToothBrushPresenter.fetchCardDetail()
            getConnectToothBrushContent().value = cardDetail
        }
    }

    fun fetchGreetings(messageId: GreetingPanelTracker.PayerMessage?) {
        viewModelScope.launch {
            getGreetingsLiveData().value = payersGreetingPresenter.fetchGreetingPanel(messageId)
        }
    }

    fun fetchGreetingsLocal() {
        viewModelScope.launch {
            logI(TAG, "fetchGreetingsLocal: ")
            getGreetingsLiveData().value = payersGreetingPresenter.fetchGreetingDetails()
        }
    }

    fun fetchNoDataSyncContent() {
        viewModelScope.launch {
            val cardDetail = getNoDataSyncPresenter().fetchBrushingHistoryCard()
            getNoDataSyncContent().value = cardDetail
        }
    }

    /**
     * getShownCount() is used directly as the index into the fetched items. When the items are
     * null or empty, the previous value is kept. It is nulled only when shouldShowCard() is false.
     */
    fun fetchOralCareContent() {
        viewModelScope.launch {
            if (oralCareContentPresenter.shouldShowCard()) {
                val oralCareContent = oralCareContentPresenter.fetchOralCareContent()
                if (!oralCareContent?.items.isNullOrEmpty()) {
                    getOralCareContent().value = oralCareContent?.items?.get(
                        oralCareContentPresenter.getShownCount()
                    )
                }
            } else {
                getOralCareContent().value = null
            }
        }
    }

    /**
     * The state is read synchronously. Only a User2XInvited user gets content, fetched later in a
     * coroutine; any other or missing state clears the card at once.
     */
    fun fetchTwiceHabitContent() {

        val twiceHabitState: BrushingConsistencyData? = twiceAdayTracker.stateLiveData.value
        if (twiceHabitState?.userState is TwiceAdayTracker.UserState.User2XInvited) {
            viewModelScope.launch {
                val twice = twiceHabitPresenter.fetchTwiceHabit()
                getTwiceHabitLiveData().value = twice
            }
        } else {
            twiceHabitLiveData.value = null
        }
    }


    /**
     * These getters return the MutableLiveData itself, so callers can set values as well as
     * observe them.
     */
    fun getNoDataSyncStatus() = noDataSyncStatus

    fun getConnectToothBrushStatus() = connectToothBrushStatus

    fun getTwiceHabitLiveData(): MutableLiveData<HomeCardContent> = twiceHabitLiveData

    fun getConnectToothBrushContent(): MutableLiveData<CardDetail> = connectToothBrushLiveData


    fun getGreetingPanelTracker(): GreetingPanelTracker {
        return greetingPanelTracker
    }

    fun getTrackPanelsStatus(): MutableLiveData<Boolean> = trackPanelsStatus

    fun getTwiceADayTracker(): TwiceAdayTracker {
        return twiceAdayTracker
    }


    fun getContentResolver(): ContentResolver {
        return contentResolver
    }


    /**
     * Turns the callback-based insurance lookup into a suspend call. The first element of the
     * returned list is taken as the active insurance, and a null or empty list resumes with null.
     * The response code is not consulted.
     */
    private suspend fun getActiveInsurance(): Insurance? =
        suspendCancellableCoroutine { continuation ->
            val insuranceHelper = getInsuranceContainerHelper()
            val callerDataCallback = object : CallerDataCallback {
                override fun onContainerResponse(responseCode: Int, responseObject: Any?) {
                    val baseModel = responseObject as ArrayList<*>?
                    if (!baseModel.isNullOrEmpty()) {
                        logD(
                            TAG,
                            "getActiveInsurance " + (baseModel[0] as Insurance).onboardedTimeStamp
                        )
                        continuation.resume((baseModel[0] as Insurance))
                        return
                    }
                    logD(TAG, "getActiveInsurance null ")
                    continuation.resume(null)
                }
            }
            val contentResolver = getContentResolver()
            // The program code is null when no configuration is enabled, and it is passed on as
            // null.
            val enabledConfig = PayersConfig.getEnabledConfiguration()
            insuranceHelper.getInsuranceByProgramCode(
                callerDataCallback,
                contentResolver,
                enabledConfig?.programCode
            )
        }


    /**
     * Every card is cast to PanelItem. Cards without a tag are skipped, and all collected tags go
     * to the tracker in one call.
     */
    fun tagAnalyticsForActivePanels(panelsList: List<HomeCard>) {
        viewModelScope.launch {
            val tagLists = ArrayList<String>()
            for (item in panelsList) {
                (item as PanelItem).tag?.let {
                    tagLists.add(it)
                }
            }
            EventTracker.trackContentIds(tagLists)
        }
    }

    fun tagAction(uid: String, action: String) {
        viewModelScope.launch {
            EventTracker.trackContent(uid, action)
        }
    }

    fun tagDpCompleted(status: String) {
        viewModelScope.launch {
            EventTracker.trackSpecialEvent(status)
        }
    }

    /**
     * A null intent or a missing or empty "notificationType" extra is ignored. Any other type is
     * handed to NotificationHelper together with the intent.
     */
    fun handleNotificationIntent(intent: Intent?) {
        val notificationType =
            intent?.getStringExtra("notificationType")
        logI(TAG, "Pending Intent notification type : $notificationType")
        if (!notificationType.isNullOrEmpty()) {
            NotificationHelper.handleNotificationIntent(intent, notificationType)
        }
    }


    /**
     * Returns without posting while the appointment tracker has no status yet.
     */
    fun getDpPanelActiveStatus() {
        logD(TAG, "getDpPanelActiveStatus : ")
        viewModelScope.launch {
            val value = getDpAppointmentTracker().statusLiveData.value ?: return@launch
            getDpPanelStatus().value = getDpPanelPresenter().getDpPanel(value)
        }
    }

    fun getDpPanelStatus(): MutableLiveData<DpPanelPresenter.DpPanel> {
        return dpPanelStatus
    }

    fun getOralCareContent(): MutableLiveData<OralCareContentItem> {
        return oralCareLiveData
    }

    internal fun getNoDataSyncPresenter() = noDataSyncPresenter

    fun getNoDataSyncContent() = noDataSyncCardLiveData

    fun getGreetingsLiveData() = greetingsLiveData

    fun getDpPanelPresenter(): DpPanelPresenter {
        return dpPanelPresenter
    }

    fun getDpAppointmentTracker(): DpAppointmentTracker {
        return dpAppointmentTracker
    }

    fun getInsuranceContainerHelper() = insuranceContainerHelper

    /**
     * A new scheduler instance is created on each call to schedule the weekly reminder
     * notification.
     */
    fun registerWeeklyReminder() {

        viewModelScope.launch {

            logD(TAG, "registerWeeklyReminder : ")

            PayersNotificationScheduler().scheduleNotification("OS_NOTIFICATION_WEEKLY_REMINDER")
        }
    }


    /**
     * The collapsed time saved here is what dismissNoDataSyncCard later checks for expiry.
     */
    fun refreshConnectToothBrush() {
        //Save collapsedTime on close click
        connectToothBrushPresenter.markCardCollapsed()
    }

    fun refreshNoDataSync() {
        //Save collapsedTime on close click
        noDataSyncPresenter.saveCollapsedTime()
    }

    /**
     * Within the coroutine the order matters. registerAndExecuteRules seeds configTimestamp before
     * initNoDataSync calls isSyncDue; left at 0, the day difference would be measured from time 0
     * and would always exceed one.
     */
    fun refresh() {
        logD(TAG, "refresh: called")
        viewModelScope.launch {
            registerAndExecuteRules()
            initNoDataSync()
        }
    }
}
