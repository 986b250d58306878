/*
 * Backs the brush-head settings screen. It holds the currently selected brush head and answers
 * session-count questions about it, and it publishes that head and the reorder ("dart") status as
 * flows for the UI to collect. Several calls set `selectedBrushHead`: `updateActiveBrushHead`,
 * `checkBrushHeadReplaced` and `onRfBrushHeadRead`. The predicates, the navigation helpers and the
 * `brushHeadType` getter read it, so one of those must run first. The dart status is computed from
 * shared preferences at construction and again whenever the preference listener fires.
 */
package com.philips.cdp.ohc.tuscany.bhm

import android.content.ContentResolver
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.DartSkillSetupFragment
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.bhm.data.DartStatus
import com.philips.cdp.ohc.tuscany.elvivik.ElviVikManager
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority
import com.philips.cdp.ohc.tuscany.insights.brushing.rules.weekly_rules.WeeklyBucketType
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.mouthgl.utils.Dread
import com.philips.cdp.ohc.tuscany.nebraska.BhTypes
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.dart.DartUtils
import elvivik.ui.BrushHeadCommand
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import nebraska.elvivik.NebraskaModel
import nebraska.elvivik.BrushHeadResolver
import app.cloud.InAppNotificationController
import info.screens.BrushHeadInfoFragment
import info.screens.SessionCountFragment
import share2.ShareFragment
import app.elvivik.support.BrushHeadUtils
import app.elvivik.support.isValidRingId
import app.elvivik.support.TuscanyUtils

/**
 * Registers itself as the dart preference listener in init and clears that registration in
 * onCleared, so `onPreferenceChanged` only fires while the ViewModel is alive.
 */
class SmartBhmViewModel(
    private val nebraskaInfo: BrushHeadResolver,
    private val homeNavigation: HomeNavigation,
    private val applicationCache: ApplicationCache,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val taskHandler: TaskHandler,
    private val contentResolver: ContentResolver,
    private val brushHeadManager: ElviVikManager,
    private val inAppNotificationManager: InAppNotificationController,
    private val productConfig: ProductConfig,
    private val dataCoreManager: BackendCommunicator,
    private val regularUseDataRepo: ReportDataSource,
    private val insightContainerHelper : InsightContainerHelper,
) : BaseViewModel(), SharedPreferencesHelper.PreferenceChangeListener {

    /**
     * Has no buffer or replay, so an emit with no active collector is simply dropped.
     */
    private val brushHeadReplacedEvents = MutableSharedFlow<Unit>()
    private val brushHeadState = MutableStateFlow<BrushHead?>(null)
    private val _dartCheckState = MutableStateFlow(false)
    private val _dartStatusFlow = MutableStateFlow<BrushHeadCommand?>(null)
    /**
     * The single extra buffer slot lets `tryEmit` in `setDartStatus` succeed without suspending.
     * With no collector the value is discarded, and a second value while one is still buffered is
     * rejected.
     */
    private val _dartStatusEventFlow = MutableSharedFlow<DartStatus>(
        extraBufferCapacity = 1
    )
    private val _textState = MutableStateFlow("")
    private val _dartCheckVisibleFlow = MutableStateFlow(false)

    /**
     * Set to false by `onPreferenceChanged` and by the timer in `dismissAfterDelay`.
     */
    val dartCheckVisibleFlow: StateFlow<Boolean> = _dartCheckVisibleFlow
    val dartStatusStateFlow: StateFlow<BrushHeadCommand?> = _dartStatusFlow.asStateFlow()
    val dartStatusEventFlow: SharedFlow<DartStatus> = _dartStatusEventFlow.asSharedFlow()
    val brushHeadReplacedFlow: SharedFlow<Unit> = brushHeadReplacedEvents
    val brushHeadFlow: StateFlow<BrushHead?> = brushHeadState
    val dartCheckFlow: StateFlow<Boolean> = _dartCheckState

    private val sessionRemainingState = MutableStateFlow(false)

    /**
     * Whether the brush-heads settings screen shows the sessions left on the active brush head.
     */
    val showSessionRemaining: StateFlow<Boolean> = sessionRemainingState

    /**
     * Read-only view of the text set through `setText`, consumed by `getInputState`.
     */
    private val inputState: StateFlow<String> = _textState

    /**
     * Order decides the result: a disabled skill gives Confirmed regardless of subscription.
     * Enabled and unsubscribed gives Cancelled, and enabled and subscribed gives Dismissed.
     */
    fun resolveBrushHeadCommand(): BrushHeadCommand {
        return when {
            !isDartSkillEnabled() -> BrushHeadCommand.Confirmed
            isSmartReorderUnsubscribed() -> BrushHeadCommand.Cancelled
            else -> BrushHeadCommand.Dismissed
        }
    }

    /**
     * The callback runs only when a non-null URL comes back.
     */
    fun openDartSupportUrl(context: Context, url: (String) -> Unit) {
        DartUtils.fetchSettingsUrl(
            context,
            productConfig
        ) { it?.let(url) }
    }

    fun openDartUrl(context: Context, url: (String) -> Unit) {
        DartUtils.fetchInventoryUrl(
            context,
            productConfig
        ) { it?.let(url) }
    }

    /**
     * Does nothing for a logged-out user.
     */
    fun openTeaser() {
        if (!TuscanyUtils.isUserLoggedIn()) return
        homeNavigation.navigate(DartSkillSetupFragment())
    }

    fun isSmartReorderUnsubscribed(): Boolean =
        !sharedPreferencesHelper
            .dartPreference.isSmartReorderSubscribed

    fun isDartSkillEnabled(): Boolean {
        return sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled
    }

    /**
     * Without a cached device there is no model number to check, so the answer is false.
     */
    fun isModelSupported(): Boolean {
        val device = applicationCache.device ?: return false
        return DartUtils.isDartSupportedModel(
            productConfig,
            device.modelNumber
        )
    }

    /**
     * The brush head shop link shows when the country's product configuration lists brush heads.
     */
    fun shouldShowBhShopButton(): Boolean =
        !productConfig.getCategoryProducts(
            TuscanyConstants.InAppPurchaseCategory.TOOTH_BRUSH_HEADS.ordinal,
            productConfig.getCountryBasedProductDetails()
        ).isNullOrEmpty()

    /**
     * The boolean from `tryEmit` is ignored, so a rejected status is lost silently.
     */
    fun setDartStatus(dartStatus: DartStatus) {
        _dartStatusEventFlow.tryEmit(dartStatus)
    }

    /**
     * A null active head leaves the previous `selectedBrushHead` and the published flow untouched,
     * and only dismisses both zone notifications.
     */
    fun updateActiveBrushHead(): BrushHead? {
        logD("UIModule", "OnReceive Brush Head change invoked in Brush replacement")
        val activeBrushHead = applicationCache.activeBrushHead
        logD("UIModule", "OnReceive Brush Head :$activeBrushHead")
        activeBrushHead?.let { newBrush ->
            selectedBrushHead = newBrush
            publishBrushHead(newBrush)
        } ?: run {
            inAppNotificationManager.dismissNotification(NotificationPriority.BH_NORMAL_ZONE)
            inAppNotificationManager.dismissNotification(NotificationPriority.BH_WARNING_ZONE)
        }
        return activeBrushHead
    }

    /**
     * The assignment happens on the UI thread before `result` runs, so the callback already sees
     * the new head.
     */
    fun checkBrushHeadReplaced(result: () -> Unit) {
        BrushHeadUtils.fetchDefaultBrushHead(contentResolver) { _, data ->
            Dread.onUiThread {
                selectedBrushHead = data as BrushHead?
                result.invoke()
            }
        }
    }

    /** True when the last session counts for this head, which then becomes the selected one (onRfBrushHeadRead). */
    fun isBrushHeadFromSession(session: Session?, brushHead: BrushHead?): Boolean =
        onRfBrushHeadRead(session, brushHead)

    /** Re-reads the active head after heads were deleted, publishing it again. */
    fun onBrushHeadDeleted() {
        updateActiveBrushHead()
    }

    /** Shows the no-internet alert, which hideDartCheck dismisses. */
    fun onNetworkUnavailable() {
        showDartCheck()
    }

    /**
     * Forwards the session and head found by `BrushHeadUtils` unchanged.
     */
    fun fetchLastSession(result: (Session?, BrushHead?) -> Unit) {
        BrushHeadUtils.findLastSessionForHead(
            taskHandler,
            contentResolver
        ) { lastSession, head ->
            result.invoke(lastSession, head)
        }
    }

    fun isRingSupported(): Boolean {
        // Requires a selected head; the `!!` throws NullPointerException when none has been set.
        return isValidRingId(selectedBrushHead!!.ringId)
    }

    /**
     * Always returns false.
     */
    fun isReplacementEnabled(): Boolean {
        return false
    }

    /**
     * True at exactly 180 sessions left or in the low range 1..14. For example, 180 → true, 10 →
     * true, 100 → false.
     */
    fun isBrushHeadNew(): Boolean {
        return selectedBrushHead?.sessionLeftCount == 180 || isLowSessionLeft
    }

    /**
     * With no selected head this returns true, so a missing head counts as non-smart.
     */
    fun isNonSmartBrushHead(): Boolean {
        return selectedBrushHead?.let {
            nebraskaInfo.resolve(it).bhType == BhTypes.NON_SMART_BH
        } ?: true
    }

    /**
     * No head gives false. A count of 0 or below gives true.
     */
    fun isSessionsExhausted(): Boolean {
        return (selectedBrushHead?.sessionLeftCount ?: return false) <= 0
    }

    /**
     * Hides the visible dart check and recomputes the status from the changed preferences.
     */
    override fun onPreferenceChanged() {
        TuscanyLog.i("SmartBhmViewModel","onPreferenceChanged()")
        setDartCheckVisible(false)
        refreshDartStatus()
    }

    /**
     * 180 is excluded here and handled as new by `isBrushHeadNew`, while 0 and below count as
     * exhausted.
     */
    fun isInUse(): Boolean {
        return (selectedBrushHead?.sessionLeftCount ?: return false) in 1..179
    }

    fun openBrushHeadFragment() {
        navigateTo(BrushHeadInfoFragment())
    }

    fun openBrushHeadInfo() {
        navigateTo(SessionCountFragment())
    }

    fun openMyBrushHeads() {
        navigateTo(MyBrushHeadsJetPackFragment())
    }

    fun openBrushHeadMonitor(url: String) {
        navigateTo(
            ShareFragment.newInstance(
                "elviVikMonitor",
                url
            )
        )
    }

    fun requestBrushHeadReplaced() {
        viewModelScope.launch {
            brushHeadReplacedEvents.emit(Unit)
        }
    }

    fun setDartCheckVisible(visible: Boolean) {
        TuscanyLog.i("SmartBhmViewModel","checking dart status: $visible")
        _dartCheckVisibleFlow.value = visible
    }

    fun setText(text: String) {
        _textState.value = text
    }

    /**
     * Branch order matters because `isBrushHeadNew` also covers 1..14. A non-smart head with 10
     * sessions left returns false at the third branch, with 50 it reaches `isInUse` and returns
     * true, and with 0 it returns true. A null head ends in the else branch.
     */
    fun shouldShowDartCheck(): Boolean {
        return when {
            !isNonSmartBrushHead() -> false
            isSessionsExhausted() -> true
            isBrushHeadNew() -> false
            isInUse() -> true
            else -> false
        }
    }

    /**
     * Drives `dartCheckFlow`, which is separate from `dartCheckVisibleFlow`.
     */
    fun showDartCheck() {
        _dartCheckState.value = true
    }

    fun hideDartCheck() {
        _dartCheckState.value = false
    }

    /**
     * Each call starts its own 6000 ms timer in `viewModelScope`, which is cancelled when the
     * ViewModel is cleared.
     */
    fun dismissAfterDelay() {
        viewModelScope.launch {
            delay(6000)
            _dartCheckVisibleFlow.value = false
            TuscanyLog.i("SmartBhmViewModel","dismissing dart check status: ${_dartCheckVisibleFlow.value}")
        }
    }

    /**
     * Whitespace-only text counts as blank and maps to Empty.
     */
    fun getInputState(): InputState {
        val text = inputState.value
        return if (text.isBlank()) InputState.Empty
        else InputState.Text(text)
    }

    /**
     * The fragment must be non-null; `!!` throws otherwise.
     */
    private fun navigateTo(fragment: Fragment?) {
        homeNavigation.navigate(fragment!!)
    }

    /**
     * Shared by all predicates and getters; `brushHeadState` is updated separately through
     * `publishBrushHead`.
     */
    private var selectedBrushHead: BrushHead? = null

    /**
     * Covers 1 to 14 sessions left inclusive; a null head gives false.
     */
    val isLowSessionLeft: Boolean
        get() = selectedBrushHead != null &&
                selectedBrushHead!!.sessionLeftCount > 0 &&
                selectedBrushHead!!.sessionLeftCount <= 14

    /**
     * Registers before computing the status, so `dartStatusStateFlow` holds a resolved command
     * instead of its initial null.
     */
    init {
        sharedPreferencesHelper.dartPreference.registerOnDartSettingChangeListener(this)
        refreshDartStatus()
    }

    override fun onCleared() {
        // Passing null replaces this instance as the registered listener.
        sharedPreferencesHelper.dartPreference.registerOnDartSettingChangeListener(null)
        super.onCleared()
    }

    /**
     * Resets every `WeeklyBucketType` bucket, and the upload is triggered only from the reset
     * callback.
     */
    fun resetWeeklyInsights() {
        insightContainerHelper.resetWeeklyInsightFirstDayOfWeek(
            WeeklyBucketType.values().map { it.getBucketId() }
        ) {
            dataCoreManager.triggerUploadIfReady()
        }

        // Runs right away and does not wait for the reset callback.
        regularUseDataRepo.start()
    }

    private fun refreshDartStatus() {
        _dartStatusFlow.value = resolveBrushHeadCommand()
    }

    val brushHead: BrushHead?
        get() = selectedBrushHead

    /**
     * Requires a selected head, since both `!!` accesses throw otherwise.
     */
    val brushHeadType: String
        get() = TuscanyConstants.BRUSH_HEAD_TYPES.getServiceName(
            selectedBrushHead!!.modelId, selectedBrushHead!!.ringId
        )

    val brushHeadInfo: NebraskaModel?
        get() {
            // Returns null when no head is selected, instead of resolving.
            val bh = selectedBrushHead ?: return null
            return nebraskaInfo.resolve(bh)
        }

    /**
     * With sessions exhausted the zone notifications are left in place. Otherwise both are
     * dismissed. The check reads `selectedBrushHead`, not the head just published.
     */
    fun notifyBrushHeadZones() {
        if (isSessionsExhausted()) {
            return
        }

        inAppNotificationManager.dismissNotification(NotificationPriority.BH_NORMAL_ZONE)
        inAppNotificationManager.dismissNotification(NotificationPriority.BH_WARNING_ZONE)
    }

    fun onRfBrushHeadRead(
        lastOnlineSession: Session?,
        brushHead: BrushHead?,
    ): Boolean {
        // When the session does not count for this head, the method returns false and leaves the
        // selection unchanged.
        if (!BrushHeadUtils.isBrushingSessionCounted(lastOnlineSession, brushHead)) {
            return false
        }

        selectedBrushHead = brushHead

        // Assumes a counted session comes with a non-null head; `!!` throws otherwise.
        val lifeTimeUsage = brushHead!!.lifeTimeUsage
        val lifeTimeLimit = selectedBrushHead!!.lifeTimeLimit
        val modelId = selectedBrushHead!!.modelId
        val rfid = selectedBrushHead!!.serialNumber

        logI(
            "UIModule",
            "RF brush head --> elviVikCount : $lifeTimeUsage elviVikLifeTimeLimit : $lifeTimeLimit ModelID: $modelId RFID : $rfid"
        )

        return true
    }

    /**
     * Sets the flow before the zone check; a null head is published as is.
     */
    fun publishBrushHead(brushHead: BrushHead?) {
        brushHeadState.value = brushHead
        notifyBrushHeadZones()
    }

    companion object
}
