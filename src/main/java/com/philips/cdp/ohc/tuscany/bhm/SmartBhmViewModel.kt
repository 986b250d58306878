package com.philips.cdp.ohc.tuscany.bhm

import android.content.ContentResolver
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.DartTeaserFragment2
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
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.dart.DartUtils
import elvivik.ui.ElviVikCommand
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import nebraska.elvivik.NebraskaModel
import nebraska.elvivik.ElviVikResolver
import app.cloud.InAppNotificationController
import info.screens.ElvivikInfoFragment
import info.screens.SessionCountFragment
import share2.ShareFragment
import app.elvivik.support.ElviVikUtils
import app.elvivik.support.isValidRingId
import app.elvivik.support.TuscanyUtils

class SmartBhmViewModel(
    private val nebraskaInfo: ElviVikResolver,
    private val homeNavigation: HomeNavigation,
    private val applicationCache: ApplicationCache,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val taskHandler: TaskHandler,
    private val contentResolver: ContentResolver,
    private val elviVikManager: ElviVikManager,
    private val inAppNotificationManager: InAppNotificationController,
    private val productConfig: ProductConfig,
    private val dataCoreManager: BackendCommunicator,
    private val regularUseDataRepo: ReportDataSource,
    private val insightContainerHelper : InsightContainerHelper,
) : BaseViewModel(), SharedPreferencesHelper.PreferenceChangeListener {

    /**
     * There is no replay or buffer, so emit suspends until current subscribers take the event, and
     * events sent with no subscriber are lost.
     */
    private val elviVikReplacedEvents = MutableSharedFlow<Unit>()
    private val elviVikState = MutableStateFlow<ElviVik?>(null)
    private val _dartCheckState = MutableStateFlow(false)
    private val _dartStatusFlow = MutableStateFlow<ElviVikCommand?>(null)
    /**
     * With one extra buffer slot, the non-suspending tryEmit in setDartStatus can hand a status to
     * a collector that is still busy. With no collector at all, the status is lost.
     */
    private val _dartStatusEventFlow = MutableSharedFlow<DartStatus>(
        extraBufferCapacity = 1
    )
    private val _textState = MutableStateFlow("")
    private val _dartCheckVisibleFlow = MutableStateFlow(false)

    val dartCheckVisibleFlow: StateFlow<Boolean> = _dartCheckVisibleFlow
    val dartStatusStateFlow: StateFlow<ElviVikCommand?> = _dartStatusFlow.asStateFlow()
    val dartStatusEventFlow: SharedFlow<DartStatus> = _dartStatusEventFlow.asSharedFlow()
    val elviVikReplacedFlow: SharedFlow<Unit> = elviVikReplacedEvents
    val elviVikFlow: StateFlow<ElviVik?> = elviVikState
    val dartCheckFlow: StateFlow<Boolean> = _dartCheckState

    private val sessionRemainingState = MutableStateFlow(false)

    /**
     * Whether the brush-heads settings screen shows the sessions left on the active brush head.
     */
    val showSessionRemaining: StateFlow<Boolean> = sessionRemainingState

    private val inputState: StateFlow<String> = _textState

    /**
     * Order matters. A disabled skill yields Confirmed whatever the subscription state, and the
     * subscription is only checked once the skill is enabled.
     */
    fun resolveElviVikCommand(): ElviVikCommand {
        return when {
            !isDartSkillEnabled() -> ElviVikCommand.Confirmed
            isSmartReorderUnsubscribed() -> ElviVikCommand.Cancelled
            else -> ElviVikCommand.Dismissed
        }
    }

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

    fun openTeaser() {
        // Users who are not logged in get no navigation.
        if (!TuscanyUtils.isUserLoggedIn()) return
        homeNavigation.navigate(DartTeaserFragment2())
    }

    fun isSmartReorderUnsubscribed(): Boolean =
        !sharedPreferencesHelper
            .dartPreference.isSmartReorderSubscribed

    fun isDartSkillEnabled(): Boolean {
        return sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled
    }

    fun isModelSupported(): Boolean {
        // With no cached device, the model is treated as unsupported.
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

    fun setDartStatus(dartStatus: DartStatus) {
        _dartStatusEventFlow.tryEmit(dartStatus)
    }

    fun updateActiveElviVik(): ElviVik? {
        logD("UIModule", "OnReceive Brush Head change invoked in Brush replacement")
        val activeElviVik = applicationCache.activeElviVik
        logD("UIModule", "OnReceive Brush Head :$activeElviVik")
        // With no active head, the previous selection and elviVikFlow are left unchanged, and
        // only the zone notifications are dismissed.
        activeElviVik?.let { newBrush ->
            selectedElviVik = newBrush
            publishElviVik(newBrush)
        } ?: run {
            inAppNotificationManager.dismissNotification(NotificationPriority.BH_NORMAL_ZONE)
            inAppNotificationManager.dismissNotification(NotificationPriority.BH_WARNING_ZONE)
        }
        return activeElviVik
    }

    fun checkElviVikReplaced(result: () -> Unit) {
        // The head is stored before result runs, so the callback sees the new selection.
        ElviVikUtils.fetchDefaultElviVik(contentResolver) { _, data ->
            Dread.onUiThread {
                selectedElviVik = data as ElviVik?
                result.invoke()
            }
        }
    }

    /** True when the last session counts for this head, which then becomes the selected one (onRfElviVikRead). */
    fun isElviVikFromSession(session: Session?, elviVik: ElviVik?): Boolean =
        onRfElviVikRead(session, elviVik)

    /** Re-reads the active head after heads were deleted, publishing it again. */
    fun onElviVikDeleted() {
        updateActiveElviVik()
    }

    /** Shows the no-internet alert, which hideDartCheck dismisses. */
    fun onNetworkUnavailable() {
        showDartCheck()
    }

    fun fetchLastSession(result: (Session?, ElviVik?) -> Unit) {
        // The callback is passed through without any thread switch, unlike checkElviVikReplaced.
        ElviVikUtils.findLastSessionForHead(
            taskHandler,
            contentResolver
        ) { lastSession, head ->
            result.invoke(lastSession, head)
        }
    }

    fun isRingSupported(): Boolean {
        return isValidRingId(selectedElviVik!!.ringId)
    }

    fun isReplacementEnabled(): Boolean {
        return false
    }

    /**
     * Both an untouched count of 180 and a low count of 1 to 14 count as new here.
     */
    fun isElviVikNew(): Boolean {
        return selectedElviVik?.sessionLeftCount == 180 || isLowSessionLeft
    }

    fun isNonSmartElviVik(): Boolean {
        // No selected head is treated as non-smart.
        return selectedElviVik?.let {
            nebraskaInfo.resolve(it).bhType == BhTypes.NON_SMART_BH
        } ?: true
    }

    fun isSessionsExhausted(): Boolean {
        return (selectedElviVik?.sessionLeftCount ?: return false) <= 0
    }

    override fun onPreferenceChanged() {
        TuscanyLog.i("SmartBhmViewModel","onPreferenceChanged()")
        // The check is hidden before the status is recomputed from the new preferences.
        setDartCheckVisible(false)
        refreshDartStatus()
    }

    fun isInUse(): Boolean {
        // 180 is excluded, so a head with its full count is not in use.
        return (selectedElviVik?.sessionLeftCount ?: return false) in 1..179
    }

    fun openElviVikFragment() {
        navigateTo(ElvivikInfoFragment())
    }

    fun openElviVikInfo() {
        navigateTo(SessionCountFragment())
    }

    fun openMyBrushHeads() {
        navigateTo(MyBrushHeadsJetPackFragment())
    }

    fun openElviVikMonitor(url: String) {
        navigateTo(
            ShareFragment.newInstance(
                "elviVikMonitor",
                url
            )
        )
    }

    fun requestElviVikReplaced() {
        // Launched because emit on an unbuffered flow suspends.
        viewModelScope.launch {
            elviVikReplacedEvents.emit(Unit)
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
     * Only non-smart heads get past the first check. Exhausted must be checked before new. For
     * example, 0 sessions left gives true, 180 or 10 gives false, and 100 gives true.
     */
    fun shouldShowDartCheck(): Boolean {
        return when {
            !isNonSmartElviVik() -> false
            isSessionsExhausted() -> true
            isElviVikNew() -> false
            isInUse() -> true
            else -> false
        }
    }

    fun showDartCheck() {
        _dartCheckState.value = true
    }

    fun hideDartCheck() {
        _dartCheckState.value = false
    }

    /**
     * Each call starts its own 6000 ms (6 s) timer in viewModelScope, so the earliest pending
     * timer hides the check. Timers are cancelled when the view model is cleared.
     */
    fun dismissAfterDelay() {
        viewModelScope.launch {
            delay(6000)
            _dartCheckVisibleFlow.value = false
            TuscanyLog.i("SmartBhmViewModel","dismissing dart check status: ${_dartCheckVisibleFlow.value}")
        }
    }

    fun getInputState(): InputState {
        val text = inputState.value
        // Whitespace-only input counts as Empty.
        return if (text.isBlank()) InputState.Empty
        else InputState.Text(text)
    }

    private fun navigateTo(fragment: Fragment?) {
        homeNavigation.navigate(fragment!!)
    }

    private var selectedElviVik: ElviVik? = null

    /**
     * True only for 1 to 14 sessions left inclusive, and false when no head is selected.
     */
    val isLowSessionLeft: Boolean
        get() = selectedElviVik != null &&
                selectedElviVik!!.sessionLeftCount > 0 &&
                selectedElviVik!!.sessionLeftCount <= 14

    /**
     * The listener is registered before the first refresh, so dartStatusStateFlow holds a resolved
     * command from construction onward.
     */
    init {
        sharedPreferencesHelper.dartPreference.registerOnDartSettingChangeListener(this)
        refreshDartStatus()
    }

    override fun onCleared() {
        sharedPreferencesHelper.dartPreference.registerOnDartSettingChangeListener(null)
        super.onCleared()
    }

    /**
     * regularUseDataRepo.start runs right away; it does not wait for the reset callback that
     * triggers the upload.
     */
    fun resetWeeklyInsights() {
        insightContainerHelper.resetWeeklyInsightFirstDayOfWeek(
            WeeklyBucketType.values().map { it.getBucketId() }
        ) {
            dataCoreManager.triggerUploadIfReady()
        }

        regularUseDataRepo.start()
    }

    private fun refreshDartStatus() {
        _dartStatusFlow.value = resolveElviVikCommand()
    }

    val elviVik: ElviVik?
        get() = selectedElviVik

    val elviVikType: String
        get() = TuscanyConstants.BRUSH_HEAD_TYPES.getServiceName(
            selectedElviVik!!.modelId, selectedElviVik!!.ringId
        )

    val elviVikInfo: NebraskaModel?
        get() {
            // Null when no head is selected.
            val bh = selectedElviVik ?: return null
            return nebraskaInfo.resolve(bh)
        }

    /**
     * Exhausted heads keep their zone notifications; any other state dismisses both.
     */
    fun notifyElviVikZones() {
        if (isSessionsExhausted()) {
            return
        }

        inAppNotificationManager.dismissNotification(NotificationPriority.BH_NORMAL_ZONE)
        inAppNotificationManager.dismissNotification(NotificationPriority.BH_WARNING_ZONE)
    }

    fun onRfElviVikRead(
        lastOnlineSession: Session?,
        elviVik: ElviVik?,
    ): Boolean {
        // When the session is not counted, the selection stays unchanged and the caller gets
        // false.
        if (!ElviVikUtils.isBrushingSessionCounted(lastOnlineSession, elviVik)) {
            return false
        }

        selectedElviVik = elviVik

        val lifeTimeUsage = elviVik!!.lifeTimeUsage
        val lifeTimeLimit = selectedElviVik!!.lifeTimeLimit
        val modelId = selectedElviVik!!.modelId
        val rfid = selectedElviVik!!.serialNumber

        logI(
            "UIModule",
            "RF brush head --> elviVikCount : $lifeTimeUsage elviVikLifeTimeLimit : $lifeTimeLimit ModelID: $modelId RFID : $rfid"
        )

        return true
    }

    fun publishElviVik(elviVik: ElviVik?) {
        // The new head is published before notification handling, and even when that handling
        // returns early.
        elviVikState.value = elviVik
        notifyElviVikZones()
    }

    companion object
}
