/*
 * Decides which blocking tasks (data purge, upgrades, consent, account deletion, logout,
 * promotions and notices) get queued on the home screen, and hands each one a navigator action
 * that runs when the queue shows it. The two init methods are the entry points, and each must be
 * called with a BlockingTaskNavigator before any method that uses blockingTaskLauncher, since that
 * lateinit field is only set there. The version migration runs at construction and sets
 * isFirstLaunch and isAppUpgraded, which later checks read. isAppUpgraded is cleared at the end of
 * initOnCocoInitComplete, so checks in initOnUserRegistrationComplete see it only if they run
 * first. Remote content is fetched on coroutineDispatcher and delivered back on viewModelScope's
 * dispatcher.
 */
package com.philips.cdp.ohc.tuscany.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.blocking.BlockingTaskManager
import app.blocking.BlockingTaskMessage
import app.blocking.BlockingTaskNavigator
import app.brushing2.SessionManager2
import com.philips.c2me.appupgrade.model.UpgradeType
import com.philips.cdp.ohc.remoteconfig.ConfigSource
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.config.VersionConfigProvider
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.PromotionExpandedFragment
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.METSunsetExpandedFragment
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.RuleModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import com.philips.cdp.ohc.tuscany.main.presenters.DataCoreUploadPresenter
import com.philips.cdp.ohc.tuscany.main.presenters.DbDataRepoPresenter
import com.philips.cdp.ohc.tuscany.productconfigutil.Notifications
import com.philips.cdp.ohc.tuscany.upgrade.AppUpgradeServiceImpl
import com.philips.cdp.ohc.tuscany.upgrade.MandatoryAppUpgrade
import com.philips.cdp.ohc.tuscany.upgrade.models.AppUpgrade
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.chi.datamodel.ConsentDefinition
import consent.ConsentLaunchSync
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification2.Notification2
import app.elvivik.support.ProductSupportChecker
import app.elvivik.support.TimeUtils
import app.elvivik.support.TuscanyUtils

class HomeBlockingTaskActivityViewModel internal constructor(
    private val dbDataRepoPresenter: DbDataRepoPresenter,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val blockingTaskQueue: BlockingTaskManager,
    private val versionConfig: VersionConfigProvider,
    private val homeVentureActivityViewModel: HomeVentureActivityViewModel,
    private val mandatoryAppUpgrade: MandatoryAppUpgrade,
    private val sessionManager: SessionManager2,
    private val coCoManager: CoCoManager,
    private val dataCoreUploadPresenter: DataCoreUploadPresenter,
    private val zalvoriaConsentManager: ZalvoriaConsentManager,
    private val productConfig: ProductConfig,
    private val promotionConfig: ConfigSource,
    private val appUpgradeServiceImpl: AppUpgradeServiceImpl,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val coroutineDefaultDispatcher: CoroutineDispatcher,
) : BaseViewModel() {
    /**
     * Set once by initializeIfRequired; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var blockingTaskLauncher: BlockingTaskNavigator
    /**
     * The task currently shown; cleared by clearBlockingNotification or
     * clearBlockingTaskIfResolved.
     */
    private var blockingTaskInfo: BlockingTaskMessage? = null
    /**
     * Receives the queue's notification list through the listener registered in
     * initializeIfRequired.
     */
    val notificationsLiveData: MutableLiveData<List<Notification2<*>>> = MutableLiveData()
    private var isFirstLaunch: Boolean = false
    private var isAppUpgraded: Boolean = false
    /**
     * Non-null only while a tryAfterSomeTime delay is pending, which keeps at most one such delay
     * running.
     */
    private var timeoutJob: Job? = null

    /**
     * This block must stay below the isFirstLaunch and isAppUpgraded declarations, or their "=
     * false" initializers would run afterwards and overwrite what the migration set.
     */
    init {
        isAppUpgraded = checkAndMigrateAppVersion()
    }

    /**
     * Migrates only when the stored version code is below 63, then stores 63 so later launches
     * return false. Example: stored 50 gives isFirstLaunch false and returns true, so
     * handleDataPurge queues a purge; stored 0 gives isFirstLaunch true and no purge.
     */
    private fun checkAndMigrateAppVersion(): Boolean {
        val dynamicStreamPreference = sharedPreferencesHelper.dynamicStreamPreference
        if (dynamicStreamPreference.appVersionCode < 63) {
            // A stored code of 0 is treated as a fresh install: recording the post-sunset notice
            // as seen now keeps isMETSunsetPending false for that user.
            if (dynamicStreamPreference.appVersionCode == 0) {
                dynamicStreamPreference.setDialogSeenTime(
                    "MET_POST_SUNSET",
                    System.currentTimeMillis()
                )
                isFirstLaunch = true
            } else {
                isFirstLaunch = false
            }
            dynamicStreamPreference.appVersionCode = 63
            // resets the seen time of the MET notification
            dynamicStreamPreference.setDialogSeenTime(
                "MET",
                -1L
            )
            return true
        }
        return false
    }

    /**
     * Computed on every read from ProductSupportChecker.isHelpAndSupportEnabled(productConfig), so
     * it follows config changes without caching.
     */
    private val isRemoteConfigLoaded
        get() = ProductSupportChecker.isHelpAndSupportEnabled(productConfig)

    private fun initializeIfRequired(blockingNotificationLauncherInterface: BlockingTaskNavigator) {
        // The first navigator passed wins; later calls keep it and do not register the queue
        // listener a second time.
        if (::blockingTaskLauncher.isInitialized) return

        logI("HomeBlockingTaskActivityViewModel", "initializeIfRequired ...... init done")
        blockingTaskLauncher = blockingNotificationLauncherInterface
        // postValue allows the queue to report from any thread; the LiveData observers receive the
        // list on the main thread.
        blockingTaskQueue.setListener { notificationsLiveData.postValue(it) }
    }

    fun setBlockingTaskInfo(blockingTaskInfo: BlockingTaskMessage) {
        this.blockingTaskInfo = blockingTaskInfo
        // Runs the action attached to the message's data right after storing it, if there is one.
        blockingTaskInfo.data?.action?.invoke()
    }

    fun hasBlockingTaskInfo() = blockingTaskInfo != null

    fun clearSessionData() {
        sessionManager.switchToNoBrushing()
    }

    /**
     * The current task is cleared only when one is set and no notification in the list carries its
     * message id (its task type's ordinal), that is when its task has left the queue. The function returns whether it cleared. With no current task it returns
     * false.
     */
    fun clearBlockingTaskIfResolved(notificationList: List<Notification2<*>>): Boolean {
        val b = hasBlockingTaskInfo() && notificationList.none { it.messageId == blockingTaskInfo!!.messageId }
        if (b) {
            blockingTaskInfo = null
        }
        return b
    }

    fun saveSessionData() {
        // A firmware update page that took the session over meanwhile keeps it.
        if (sessionManager.isFirmwareUpdateIdle) sessionManager.switchToStandByOrBrushing()
    }

    /**
     * Fixes the sessions without a time zone while a time zone fetch is pending.
     */
    private fun handleTimeZoneFetch() {
        if (sharedPreferencesHelper.generalPreference.isTimeZoneFetchPending())
            // blockingTaskLauncher must already be set; both init methods call
            // initializeIfRequired before this runs.
            blockingTaskLauncher.fixSessionTimeZones()
    }


    /**
     * Blocking Task Restoration
     *
     * Queues the blocking tasks that are checked once user registration is complete.
     */
    fun initOnUserRegistrationComplete(blockingNotificationLauncherInterface: BlockingTaskNavigator) {
        logI(
            "HomeBlockingTaskActivityViewModel",
            "initBlockingNotificationOnUserRegistrationComplete ......"
        )
        // Must come first: every handler below it either uses blockingTaskLauncher directly or
        // captures it in a queued action.
        initializeIfRequired(blockingNotificationLauncherInterface)
        // handleDataPurge reads isAppUpgraded, which initOnCocoInitComplete resets, so the purge
        // is only queued when this method runs before that one.
        handleDataPurge()
        handleMETSunset()
        handleMandatoryAppUpgrade()
        handleAllVersionUpdates()
        handleDeleteAccount()
        handleUserLogout()
        handlePromotions()
        handleTimeZoneFetch()
    }


    /**
     * Blocking Task Restoration
     *
     * Once coCoManager is initialised,
     *      Check and initiate user logout
     *      Check and initiate app upgrade
     *      Check and initiate consent upgrade
     *      Execute pending venture tasks
     */
    fun initOnCocoInitComplete(blockingNotificationLauncherInterface: BlockingTaskNavigator) {
        logI(
            "HomeBlockingTaskActivityViewModel",
            "initBlockingNotificationOnCocoInitComplete ......."
        )
        initializeIfRequired(blockingNotificationLauncherInterface)
        handleUserLogout()
        handleAppUpgrade()
        handleConsentUpgrade()
        executeVenturePendingTask()
        // Cleared here so that isAppUpgraded() and handleDataPurge report no upgrade once this has
        // run; handleAppUpgrade above has already used the value.
        isAppUpgraded = false
    }

    private fun executeVenturePendingTask() {
        // Runs on coroutineDispatcher, so the venture checks run in order inside one coroutine and
        // do not block the caller.
        viewModelScope.launch(coroutineDispatcher) {
            homeVentureActivityViewModel.checkPostRegistration {
                // Only queued when checkPostRegistration invokes its callback.
                blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.VENTURE_DD_CO_NOTIFIED) {
                    blockingTaskLauncher.openDDCoNotifiedDialog()
                }
            }
            homeVentureActivityViewModel.checkDdUserSync()
            homeVentureActivityViewModel.showConsentPrompts()
        }
    }

    private fun handleDataPurge() {
        logI(
            "HomeBlockingTaskActivityViewModel",
            "handleDataPurge: isAppUpgraded = $isAppUpgraded"
        )
        // Queues a purge only for users who upgraded from an earlier stored version, not for fresh
        // installs, per checkAndMigrateAppVersion.
        if (isAppUpgraded && !isFirstLaunch) {
            blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.DATA_PURGE) {
                blockingTaskLauncher.openDataPurgeDialog()
            }
        }
    }

    private fun handleDeleteAccount() {
        logI(
            "HomeBlockingTaskActivityViewModel",
            "handleDeleteAccount: isDeleteRequested() = " + coCoManager.plfPim.getDeleteStatus()
        )
        // The delete status is read only inside the success callback, after user details are
        // fetched. The empty failure callback means a failed fetch queues nothing.
        coCoManager.plfPim.fetchUserDetails({
            logI(
                "HomeBlockingTaskActivityViewModel",
                "handleDeleteAccount: isDeleteRequested() = " + coCoManager.plfPim.getDeleteStatus()
            )
            if (coCoManager.plfPim.getDeleteStatus()) {
                blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.ACCOUNT_DELETE_REQUESTED) {
                    homeVentureActivityViewModel.startDartHandling()
                    // The task is removed from the queue by its ordinal only when logout succeeds,
                    // and only then does the navigator show the delete info. A failed logout
                    // leaves the task in the queue.
                    coCoManager.plfPim.logOut({
                        blockingTaskQueue.remove(BlockingTaskTypes.ACCOUNT_DELETE_REQUESTED.ordinal)
                        blockingTaskLauncher.logoutAndShowDeleteAccountInfo()
                    }, {
                    })
                }
            }
        }, {
        })
    }

    private fun handleMETSunset() {
        logI(
            "HomeBlockingTaskActivityViewModel",
            "handleMETSunset"
        )

        // A matching remote notification takes priority. Only when none is active does the
        // fallback post-sunset notice run, and only while it is pending. Both paths use the
        // MET_SUNSET task type.
        findMETNotification { notification ->

            if (notification != null) {

                blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.MET_SUNSET) {
                    blockingTaskLauncher.openMETSunsetDialog(
                        notification.contentID,
                        notification.feature
                    )
                }

            } else {
                if (isMETSunsetPending) {
                    blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.MET_SUNSET) {
                        launchMETSunsetFromContentful()
                    }
                }
            }
        }
    }

    private fun findMETNotification(shouldShowCallback: (Notifications?) -> Unit) {
        // The !! throws if there are no country-based product details, so the product config must
        // be available before this runs.
        val countryBasedProductDetails = productConfig.getCountryBasedProductDetails()!!
        var notification: Notifications? = null
        countryBasedProductDetails.notifications?.forEach {
            val sysVersion = "1.5.0"
            logI(
                "HomeBlockingTaskActivityViewModel",
                "feature = ${it.feature}, appVersion = $sysVersion, startDate = ${it.startDate}, endDate = ${it.endDate}, contentID = ${it.contentID}, METSunsetSeenTime = ${
                    sharedPreferencesHelper.dynamicStreamPreference.getDialogSeenTime(it.feature)
                }"
            )
            // A notification qualifies only when its appVersion is a substring of sysVersion. For
            // example "1.5" or "5.0" matches "1.5.0", while "1.6" does not.
            if (sysVersion.contains(
                    it.appVersion
                )
            ) {
                // Later matches overwrite earlier ones, so the last active entry in list order is
                // the one passed on.
                if (isNotificationActive(it, "MET")) notification =
                    it
            }
        }
        // The callback is always invoked, with null when nothing matched.
        shouldShowCallback.invoke(notification)
    }

    /**
     * Pending only when the stored seen time equals -1, the value the migration writes to mean
     * unseen.
     */
    private val isMETSunsetPending: Boolean get() = run {
        isRemoteConfigLoaded && sharedPreferencesHelper.dynamicStreamPreference.getDialogSeenTime(
            "MET_POST_SUNSET"
        ) == -1L
    }

    private fun launchMETSunsetFromContentful() {
        fetchContentFromContentful("Important_Notice_MET_Post_Update") {
            // The fragment is opened only when a card came back; on null nothing is shown. The
            // fragment's callback clears the current blocking task.
            if (it != null) blockingTaskLauncher.openBlockingTaskFragment(
                METSunsetExpandedFragment.newInstance(
                    contentID = "Important_Notice_MET_Post_Update",
                    featureName = "MET_POST_SUNSET",
                    buttonTextResId = R.string.TXT_CONTINUE
                ) {
                    clearBlockingNotification()
                }
            )
        }
    }

    private fun handleAppUpgrade() {
        logI(
            "HomeBlockingTaskActivityViewModel",
            "handleAppUpgrade: isAppUpgraded = $isAppUpgraded"
        )
        // Depends on isAppUpgraded still being true, which holds because this runs before the
        // reset at the end of initOnCocoInitComplete.
        if (isAppUpgraded) {
            blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.HANDLE_APP_UPGRADE) {
                blockingTaskLauncher.handleAppUpgrade()
            }
        }
    }

    private fun handleMandatoryAppUpgrade() {
        // The task is queued only when checkMandatoryAppUpgrade invokes its callback with upgrade
        // data. launchAppUpgradeActivity removes it again.
        mandatoryAppUpgrade.checkMandatoryAppUpgrade(viewModelScope) { appUpgradeData ->
            logI(
                "HomeBlockingTaskActivityViewModel",
                "mandatoryAppUpgrade: $appUpgradeData"
            )
            blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.MANDATORY_APP_UPGRADE) {
                blockingTaskLauncher.showAppUpgrade(appUpgradeData)
            }
        }
    }

    /**
     * Queues the user logout task when the remote config is not loaded
     * and the user is not logged in.
     */
    private fun handleUserLogout() {
        logI(
            "HomeBlockingTaskActivityViewModel",
            "handleUserLogout: isUserLoggedIn() = " + isUserLoggedIn()
        )
        if (!isRemoteConfigLoaded && !isUserLoggedIn()) {
            blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.USER_LOGOUT) {
                blockingTaskLauncher.openUserLoggedOutDialog()
            }
        }
    }

    fun isUserLoggedIn() = TuscanyUtils.isUserLoggedIn()

    private fun handleAllVersionUpdates() {
        logI("HomeBlockingTaskActivityViewModel", "handleAllVersionUpdates")
        // The callback gets a map of version values; each upgrade below is queued separately.
        versionConfig.fetchVersions(viewModelScope) {
            handlePrivacyUpgrade(it)
            handleTermsAndConditionsUpgrade(it)
        }
    }

    private fun handlePrivacyUpgrade(versions: HashMap<String, Double?>) {
        // Only the key's presence and a non-null value count; the number itself is not compared.
        // Example: {"privacyVersion"=2.0, "termsAndConditions"=null} queues only the privacy task.
        if (versions.containsKey("privacyVersion") && versions.get("privacyVersion") != null) {
            blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.PRIVACY_UPGRADE) {
                blockingTaskLauncher.openPrivacyNoticeDialog()
            }
        }
    }

    private fun handleTermsAndConditionsUpgrade(versions: HashMap<String, Double?>) {
        if (versions.containsKey("termsAndConditions") && versions.get("termsAndConditions") != null) {
            blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.TERMS_AND_CONDITION_UPGRADE) {
                blockingTaskLauncher.openTermsAndConditionsDialog()
            }
        }
    }

    /**
     * Re-checks a subset of the registration-time tasks. handlePromotions uses
     * blockingTaskLauncher, so this must only be called after one of the init methods.
     */
    fun handleNotificationTasks() {
        handleMETSunset()
        handleMandatoryAppUpgrade()
        handlePromotions()
    }

    private fun handlePromotions(){
        // Without marketing consent, cancelPromotionNotifications cancels the promotion notifications and no
        // promotion is queued.
        if(!coCoManager.plfPim.getMarketingConsentStatus()){
            blockingTaskLauncher.cancelPromotionNotifications()
            return
        }
        // Every active promotion is queued with the same BLACK_FRIDAY_SALE_PROMOTION type. A null
        // source or notification list queues nothing.
        promotionConfig.getSource()?.notifications?.forEach {
            if (isNotificationActive(it, "Promotion")) {
                blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.BLACK_FRIDAY_SALE_PROMOTION) {
                    // The content is fetched only when the queue runs the action, not at queue
                    // time. The fragment gets the promotion entry itself, not the fetched card.
                    fetchContentFromContentful(it.contentID) { card ->
                        if (card != null) blockingTaskLauncher.openBlockingTaskFragment(
                            PromotionExpandedFragment.newInstance(it) {
                                clearBlockingNotification()
                            })
                    }
                }
            }
        }
    }

    /**
     * The fetch moves to coroutineDispatcher and result is invoked afterwards on viewModelScope's
     * own dispatcher.
     */
    fun fetchContentFromContentful(
        contentID: String,
        result: ((CardDetail?) -> Unit)
    ) =
        viewModelScope.launch { fetchContentIDForCard(contentID, result) }

    private suspend fun fetchContentIDForCard(
        contentID: String,
        result: ((CardDetail?) -> Unit)
    ) {
        // The locale read and the card lookup both run on coroutineDispatcher. The first card is
        // returned, or null when the lookup comes back empty.
        val card = withContext(coroutineDispatcher) {
            val ruleModel = RuleModelContainer()
            val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb
            val response = ruleModel.fetchCardBasedOnRuleId(contentID, locale)
            if (response.isNotEmpty()) {
                response[0]
            } else {
                null
            }
        }
        // Runs after withContext returns, on the dispatcher of the coroutine that called this
        // function.
        result.invoke(card)
    }

    /**
     * Active means: the feature name matches, the start time is later than the stored seen time
     * for that feature, and the current time lies within start to end. Example: start 100, end
     * 200, seen -1, now 150 gives true; with seen 150 the result is false whatever the time.
     */
    private fun isNotificationActive(
        notifications: Notifications,
        featureName: String
    ): Boolean {
        if (notifications.feature == featureName) {
            val startTime = TimeUtils.toDate(notifications.startDate).time
            var endTime = TimeUtils.toDate(notifications.endDate).time
            // If the end is before the start, the end is taken as the current time, so the
            // notification stays open from its start up to now.
            if (endTime < startTime) endTime = System.currentTimeMillis()

            // A seen time of -1 (the reset value) is below any start time after the epoch, so only
            // the date window decides.
            if (startTime > sharedPreferencesHelper.dynamicStreamPreference
                    .getDialogSeenTime(notifications.feature)
            ) {
                val currentTime = TimeUtils.currentTime()
                if (startTime <= currentTime && currentTime <= endTime) return true
            }
        }
        return false
    }

    /**
     * If user is logged in,
     *      Check and initiate regular consent upgrade
     *
     * else
     *      No consent upgrades required
     */
    fun handleConsentUpgrade() {
        logI(
            "HomeBlockingTaskActivityViewModel",
            "handleConsentUpgrade : isUserLoggedIn() = " + isUserLoggedIn() + ", canShowConsentCenterOnAppUpgrade = " + shouldShowConsentCenter()
        )
        // Requires both a logged-in user and at least one consent update to sync (see
        // shouldShowConsentCenter).
        if (isUserLoggedIn() && shouldShowConsentCenter()) {
            blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.MANDATORY_CONSENT_UPGRADE) {
                blockingTaskLauncher.openUpgradedConsents()
            }
        }
    }

    private fun shouldShowConsentCenter(): Boolean {
        val consentMap: Map<Consent, ConsentDefinition>? = zalvoriaConsentManager.getConsentUpdatesToSync()
        // True only when a personal consent is needed and the map of consent updates is non-null
        // and non-empty.
        return ConsentLaunchSync.needsPersonalConsent(sharedPreferencesHelper)
                && consentMap != null && consentMap.isNotEmpty()
    }

    fun launchAppUpgradeActivity(
        context: Context,
        appUpgradeData: AppUpgrade,
        mandatoryUpdateDetail: CardDetail?,
        normalUpdateDetail: CardDetail?,
        launchCallBack: (Boolean) -> Unit
    )
    {
        // init runs before launchUpgradeUi within the same coroutine, so the upgrade service is
        // configured before its UI is launched.
        viewModelScope.launch {

            appUpgradeServiceImpl.init(
                context,
                appUpgradeData,
                mandatoryUpdateDetail,
                normalUpdateDetail
            )

            appUpgradeServiceImpl.launchUpgradeUi(context) {
                logI("HomeBlockingTaskActivityViewModel", "App Upgrade Launch Status: $it")

                // Stops scanning only when the launch succeeded and the upgrade type is mandatory.
                // A failed launch or a normal upgrade leaves scanning unchanged.
                if (it && appUpgradeServiceImpl.getUpgradeType() == UpgradeType.MANDATORY) {
                    logI("HomeBlockingTaskActivityViewModel", "Mandatory App Upgrade Detected")
                    setStopScan(true)
                }

                // The mandatory task is removed whatever the launch status, before the caller's
                // callback runs.
                blockingTaskQueue.remove(BlockingTaskTypes.MANDATORY_APP_UPGRADE.ordinal)
                launchCallBack.invoke(it)
            }
        }
    }

    fun setStopScan(stopScan: Boolean){
        sessionManager.setConnectionMode(stopScan)
    }

    fun refreshDataCoreUpload(reLoginSuccess: Boolean) {
        // Uploads unsynced data only after a successful re-login; otherwise nothing happens.
        if (reLoginSuccess) {
            dataCoreUploadPresenter.uploadUnSynData(viewModelScope, Dispatchers.Main, true)
        }
    }

    fun fetchMandatoryAppUpgradeContent(result: (CardDetail?, CardDetail?) -> Unit) {
        // The two fetches run one after the other, each on coroutineDispatcher. The result runs on
        // viewModelScope's dispatcher, and either argument can be null when no card is found.
        viewModelScope.launch {
            val mandatoryUpdateDetail: CardDetail? =
                fetchUpdateContent("MandatoryAppUpgrade_Content_Azul_Android")
            val normalUpdateDetail: CardDetail? =
                fetchUpdateContent("NormalAppUpgrade_Content_Azul_Android")
            logI(
                "HomeBlockingTaskActivityViewModel",
                "result Mandatory= $mandatoryUpdateDetail,\n normal = $normalUpdateDetail"
            )
            result.invoke(mandatoryUpdateDetail, normalUpdateDetail)
        }
    }

    private suspend fun fetchUpdateContent(contentID: String): CardDetail? {
        return withContext(coroutineDispatcher) {
            val ruleModel = RuleModelContainer()
            val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb
            val response = ruleModel.fetchCardBasedOnRuleId(contentID, locale)
            return@withContext if (response.isNotEmpty()) response[0] else null
        }
    }

    fun purgeData(dataPurgeFinishCb: () -> Unit) {
        logI("HomeBlockingTaskActivityViewModel", "purgeData")
        // The finish callback is forwarded unchanged and runs when clearBrushingDataPostDate
        // invokes it.
        dbDataRepoPresenter.clearBrushingDataPostDate(
            TimeUtils.pastTimestamp(-180),
            500
        ) { dataPurgeFinishCb.invoke() }
    }

    override fun onCleared() {
        // Cancels a pending tryAfterSomeTime delay, so its onTimeOut never runs after the view
        // model is cleared.
        timeoutJob?.cancel()
    }

    fun removeBlockingTask(blockingTaskType: BlockingTaskTypes) {
        // Queue ids are the enum ordinals, so this removes the same entry that
        // showBlockingNotification queued for that type.
        blockingTaskQueue.remove(blockingTaskType.ordinal)
    }

    fun removeBlockingNotificationInfo(blockingNotificationInfo: BlockingTaskMessage) {
        blockingTaskQueue.remove(blockingNotificationInfo.messageId)
    }

    fun clearBlockingNotification() {
        // The field is copied and set to null before removal. A second call in a row finds null
        // and does nothing.
        val blockingTaskInfo = this.blockingTaskInfo
        if (blockingTaskInfo != null) {
            this.blockingTaskInfo = null
            removeBlockingNotificationInfo(blockingTaskInfo)
        }
    }

    /**
     * Writing the current time makes isNotificationActive false for this feature's notifications
     * whose start time is not later than now. Example: a promotion starting yesterday stops
     * showing after this call.
     */
    fun setDialogSeenTime(featureName: String){
        sharedPreferencesHelper.dynamicStreamPreference
            .setDialogSeenTime(featureName, System.currentTimeMillis())
    }

    fun tryAfterSomeTime(onTimeOut: () -> Unit) {
        logI("HomeBlockingTaskActivityViewModel", "tryAfterSomeTime job = $timeoutJob")
        // While a delay is pending, later calls return at once and their onTimeOut callbacks are
        // dropped.
        if (timeoutJob != null) return

        timeoutJob = viewModelScope.launch(coroutineDefaultDispatcher) {
            delay(1000)
            logI("HomeBlockingTaskActivityViewModel", "tryAfterSomeTime timeout")
            // The field is reset before onTimeOut is scheduled, so a call made from within
            // onTimeOut can start a new delay.
            timeoutJob = null
            // onTimeOut is moved off coroutineDefaultDispatcher onto viewModelScope's own
            // dispatcher.
            viewModelScope.launch(block = {
                onTimeOut.invoke()
            })
        }
    }

    /**
     * True only before initOnCocoInitComplete has reset the flag, and only while the user is
     * logged in.
     */
    fun isAppUpgraded() = isAppUpgraded && isUserLoggedIn()

    companion object
}
