/*
 * Backs the home screen by turning rule-use-case results, presenter callbacks, event-bus events
 * and preference changes into LiveData that the screen observes, and by raising or dismissing
 * in-app notifications by priority from device, network, login, firmware and appointment state.
 * Two rule listeners route insight results into the summary LiveData and into one of three card
 * LiveData, while greetings reach greetingLiveData through presenter callbacks. Construction
 * registers the event-bus subscriber and a sync-time preference listener, and onCleared undoes
 * both along with the use-case listeners and the Rx disposables. The screen starts each flow with
 * calls such as resetAndObserve, observeBucket4, fetchNotifications and fetchTutorials, and
 * refreshAll later re-checks notifications and schedules tracking of the content ids currently
 * shown.
 */
package com.philips.cdp.ohc.tuscany.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.remoteconfig.HomeCategoryProvider
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.config.ConfigFactory
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.tuscany.contentful.models.Bucket3ItemModel
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.contentful.models.PlainTextModel
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.home.presenters.Bucket2TutorialsPresenter
import com.philips.cdp.ohc.tuscany.home.presenters.GreetingsPresenter
import com.philips.cdp.ohc.tuscany.home.presenters.NotificationPresenter
import com.philips.cdp.ohc.tuscany.home.presenters.PlainTextPresenter
import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket3RulesUseCase
import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket4RulesUseCase
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightRulesManager
import com.philips.cdp.ohc.tuscany.insights.constants.Bucket4CardType
import com.philips.cdp.ohc.tuscany.regular_use.week.dayview.DaySessionData
import com.philips.cdp.ohc.tuscany.regular_use.week.dayview.DayViewPresenter
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter.WeekViewPresenter
import com.philips.cdp.ohc.tuscany.views.session.Battery
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper.PreferenceChangeListener
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.dart.DartUtils
import app.eventbus.register
import app.eventbus.unregister
import app.eventbus.EventBusResponse
import app.ui.DisplayFormatter
import app.content.Bucket3ContentModel
import app.content.Bucket4ContentModel
import app.content.GreetingViewDataModel
import homeconfigutil.HomeCategoryConfig
import homeconfigutil.HomeCategoryItem
import app.types.PendingInsightExecutor
import java.util.Date
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import connectivity.NetworkConnectivityLiveData
import app.cloud.InAppNotificationController
import app.cloud.NotificationHelper
import notification2.Notification2
import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.insurance.DateUtils2
import app.elvivik.support.FirmwareUpgradeNotifier
import app.elvivik.support.TuscanyUtils
import app.elvivik.support.TimeUtils
import utils.PreferenceChecks

/**
 * All collaborators are injected, and coroutineDispatcher is used only by startContentIdTracking,
 * so tests can substitute their own dispatcher.
 */
class HomeFragmentViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val greetingsPresenter: GreetingsPresenter,
    private val notificationPresenter: NotificationPresenter,
    private val bucket2TutorialsPresenter: Bucket2TutorialsPresenter,
    private val inAppNotificationManager: InAppNotificationController,
    private val dayViewPresenter: DayViewPresenter,
    private val weekViewPresenter: WeekViewPresenter,
    private val bucket3RulesUseCase: Bucket3RulesUseCase,
    private val bucket4RulesUseCase: Bucket4RulesUseCase,
    private val pendingInsightExecutor: PendingInsightExecutor,
    private val applicationCache: ApplicationCache,
    private val homeCategoryConfig: HomeCategoryProvider,
    private val configFactory: ConfigFactory,
    private val productConfig: ProductConfig,
    private val plainTextPresenter: PlainTextPresenter,
    private val coroutineDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    /**
     * Assigned inside the init block, so by the time unregisterPreferenceListener runs in
     * onCleared it is always initialised.
     */
    private lateinit var preferenceChangeListener: PreferenceChangeListener
    /**
     * Read only by getTutorialsForDisplay, where it decides whether the completion placeholder
     * card is used once no unread tutorials remain.
     */
    private var completionCardEnabled = false
    /**
     * Overwritten by every fetchDartSignupContent or fetchDescription callback, so the uid
     * reported by trackDynamicStreamContentIds comes from whichever callback ran last.
     */
    private var plainTextModel: PlainTextModel? = null

    @get:JvmName("greetingLiveDataValue") val greetingLiveData = MutableLiveData<GreetingViewDataModel>()
    /**
     * The summary and card LiveData start with empty models, so their value is never null before
     * the first rule result arrives.
     */
    @get:JvmName("summaryLiveDataValue") val summaryLiveData = MutableLiveData(Bucket3ContentModel())
    @get:JvmName("defaultCardLiveDataValue") val defaultCardLiveData = MutableLiveData(Bucket4ContentModel())
    @get:JvmName("donutCardLiveDataValue") val donutCardLiveData = MutableLiveData(Bucket4ContentModel())
    @get:JvmName("otherCardLiveDataValue") val otherCardLiveData = MutableLiveData(Bucket4ContentModel())
    @get:JvmName("insightsLiveDataValue") val insightsLiveData = MutableLiveData<List<Notification2<*>>>()
    @get:JvmName("trackingDataValue") val trackingData = NetworkConnectivityLiveData()
    /**
     * Set to false while the handle is charging or off, which makes isLowBattery return false
     * whatever the reported power level.
     */
    private var batteryAlertEnabled = true
    /**
     * This is the presenter's own LiveData instance, so the presenter's updates show up here;
     * assigning a new value to this var would detach the screen from those updates.
     */
    @get:JvmName("tutorialsLiveDataValue") @set:JvmName("setTutorialsLiveDataValue") var tutorialsLiveData: MutableLiveData<List<TutorialModel>> = bucket2TutorialsPresenter.tutorialsLiveData
    @get:JvmName("debugToastLiveDataValue") val debugToastLiveData = MutableLiveData<String>()
    @get:JvmName("contentfulSyncLiveDataValue") val contentfulSyncLiveData = MutableLiveData<Boolean>()
    /**
     * Set to true on PREFERRED_NAME_SET and never reset within this class.
     */
    private val preferredNameLiveData = MutableLiveData<Boolean>()

    /**
     * Holds the session subscriptions made by fetchSessions; once it is disposed in onCleared,
     * RxJava disposes anything added to it afterwards instead of keeping it.
     */
    private var completionTracker = CompositeDisposable()
    /**
     * Replaced on every getInsightsList call and otherwise only returned from that method.
     */
    private var insightList: ArrayList<HomeCategoryConfig> = arrayListOf()

    /**
     * Kotlin runs initialisers in textual order, so the two listener properties declared below are
     * still null while this block runs; code placed here must not use them.
     */
    init {
        this.register()
        registerPreferenceListener()
    }

    /**
     * Acts only when the result is a Bucket3ItemModel keyed by a Long, and ignores any other
     * pairing.
     */
    private val insightRuleListener = InsightRulesManager.InsightListener { insight, searchItem ->
        if (insight is Bucket3ItemModel && searchItem is Long) {
            // A null result from validation posts nothing, so the summary keeps its previous
            // value, which is the empty model after resetAndObserve.
            bucket3RulesUseCase.validateBucket3CardDetail(insight, searchItem) {
                it?.let { item -> postBucket3Item(searchItem, item) }
            }
            // The timestamp is stored whether or not validation produced an item, and
            // independently of when the validation callback runs.
            sharedPreferencesHelper.dynamicStreamPreference.latestBucket3InsightTimestamp = searchItem
        }
    }

    /**
     * Builds one card model from the CardDetail and routes it by card type, so each of the three
     * card slots holds the latest card of its type.
     */
    private val bucket4Listener = InsightRulesManager.InsightListener { insight, searchItem ->
        if (insight is CardDetail) {
            // An unchecked cast: a non-null key that is not a Bucket4CardType throws
            // ClassCastException here.
            val bucket4CardType = searchItem as Bucket4CardType
            val bucket4ContentModel =
                Bucket4ContentModel(
                    insight.uid,
                    insight.media,
                    insight.title,
                    insight.shortDescription,
                    insight.body,
                    bucket4CardType,
                    insight.detailContents
                )
            // DEFAULT and DONUT have their own slots, and every other card type, present or
            // future, shares otherCardLiveData.
            when (bucket4CardType) {
                Bucket4CardType.DEFAULT -> defaultCardLiveData.postValue(bucket4ContentModel)
                Bucket4CardType.DONUT -> donutCardLiveData.postValue(bucket4ContentModel)
                else -> otherCardLiveData.postValue(bucket4ContentModel)
            }
        }
    }

    /**
     * A null config is ignored, leaving the stored category list unchanged; otherwise the value
     * returned by DisplayFormatter.isValidJson is what gets stored.
     */
    private fun getHomeCategoryConfig(categoryConfig: String?) {
        TuscanyLog.i(TAG, "getHomeCategoryConfig: categoryConfig: $categoryConfig")
        categoryConfig?.let {
            sharedPreferencesHelper.dynamicStreamPreference.homeCategoryList = DisplayFormatter.isValidJson(it)
        }
    }

    /**
     * This locale is passed to every greeting, notification, tutorial and plain-text fetch in this
     * class.
     */
    private fun getLocale() = sharedPreferencesHelper.contentfulPreference.localeForVaultDb

    /**
     * Returns false when no device is cached, so shouldShowDartCard hides the card until a device
     * is known.
     */
    private fun isDeviceEligible(): Boolean {
        return applicationCache.getDevice()?.let {
            DartUtils.isDartSupportedModel(productConfig, it.getModelNumber())
        } ?: false
    }

    /**
     * Collects stored timestamps for three fixed feature keys and skips any that are unset; for
     * example, if only "dart" holds "1000", the result is [1000].
     */
    private fun getWhatsNewTimestamps(): List<Long>? {
        val whatsNewTimestamps = mutableListOf<Long>()
        val dynamicStreamPreference = sharedPreferencesHelper.dynamicStreamPreference
        // Each stored value must be a numeric string, because toLong throws NumberFormatException
        // otherwise; setWhatsNewTimestamp stores Long.toString() output, which always parses.
        listOf("dart", "dentalDiary", "streaks").forEach { feature ->
            dynamicStreamPreference.getWhatsNewFeatureTimeStamp(feature)
                ?.let { timestamp ->
                    whatsNewTimestamps.add(timestamp.toLong())
                }
        }
        // Returns null rather than an empty list when none of the three features has a timestamp.
        return whatsNewTimestamps.takeIf { it.isNotEmpty() }
    }

    /**
     * When no update is available, both the optional and the mandatory notification are dismissed,
     * because either one may be showing.
     */
    private fun updateFirmwareStatusNotification(isFirmwareUpdateAvailable: Boolean) {
        if (isFirmwareUpdateAvailable) {
            showFirmwareNotification()
        } else {
            inAppNotificationManager.dismissNotification(NotificationPriority.FIRMWARE_UPDATE_AVAILABLE)
            inAppNotificationManager.dismissNotification(NotificationPriority.MANDATORY_FIRMWARE_AVAILABLE)
        }
    }

    /**
     * Only one of the two firmware priorities is requested, depending on whether the update is
     * mandatory.
     */
    private fun showFirmwareNotification() {
        if (FirmwareUpgradeNotifier.isMandatoryFirmwareUpdateRequired()) {
            inAppNotificationManager.requestNotification(NotificationPriority.MANDATORY_FIRMWARE_AVAILABLE)
        } else {
            inAppNotificationManager.requestNotification(NotificationPriority.FIRMWARE_UPDATE_AVAILABLE)
        }
    }

    /**
     * The analytics action is sent on every call while logged out, which means on every
     * refreshAll.
     */
    private fun updateLoginStatusNotification() {
        if (TuscanyUtils.isUserLoggedIn()) {
            inAppNotificationManager.dismissNotification(NotificationPriority.CUSTOMER_LOGGED_OUT)
        } else {
            inAppNotificationManager.requestNotification(NotificationPriority.CUSTOMER_LOGGED_OUT)
            AnalyticsTracker.trackAction(
                "sendData",
                "LoginStatus",
                "Logged out"
            )
        }
    }

    /**
     * The Long key from the rule listener becomes the model's last field, separate from the item's
     * own uid in the first field.
     */
    private fun postBucket3Item(uid: Long, bucket3ItemModel: Bucket3ItemModel) {
        summaryLiveData.postValue(
            Bucket3ContentModel(
                bucket3ItemModel.uid,
                bucket3ItemModel.title,
                bucket3ItemModel.subTitle,
                bucket3ItemModel.type,
                bucket3ItemModel.image?.urlByCountry,
                uid
            )
        )
    }

    /**
     * Appointment full-screen handling is adjusted on the fetched list before it becomes the
     * controller's notification dictionary; a null list is passed through to both calls.
     */
    private fun postNotifications(it: List<InAppNotificationModel>?) {
        NotificationHelper.disableAppointmentFullScreen(it)
        inAppNotificationManager.setNotificationDictionary(it)
    }

    private fun postInsights(notificationList: List<Notification2<*>>) {
        insightsLiveData.postValue(notificationList)
    }

    /**
     * Each list the controller reports is posted to insightsLiveData, so this must be set before
     * notifications are fetched in order to catch the first update.
     */
    private fun observeInsights() {
        inAppNotificationManager.setListener {
            postInsights(it)
        }
    }

    private fun unregisterPreferenceListener() {
        sharedPreferencesHelper.syncPreference.unRegisterHandleSyncTimeChange(preferenceChangeListener)
    }

    /**
     * Whenever the sync time changes, the current greeting is refreshed, and a null result from
     * the presenter leaves the greeting untouched.
     */
    private fun registerPreferenceListener() {
        preferenceChangeListener = PreferenceChangeListener {
            greetingsPresenter.refreshGreetings(greetingLiveData.value) {
                setGreeting(it)
            }
        }
        sharedPreferencesHelper.syncPreference.registerHandleSyncTimeChange(preferenceChangeListener)
    }

    /**
     * Ignores null, so a failed refresh never clears a greeting that is already shown.
     */
    private fun setGreeting(greetingViewDataModel: GreetingViewDataModel?) {
        greetingViewDataModel?.let { greetingLiveData.postValue(it) }
    }

    /**
     * Unlike setGreeting, this posts null as well, so the initial fetch can leave the greeting
     * empty.
     */
    private fun postGreeting(it: GreetingViewDataModel?) {
        greetingLiveData.postValue(it)
    }

    fun loadGreetings() {
        greetingsPresenter.fetchGreetings(viewModelScope, greetingLiveData, ::postGreeting, getLocale())
    }

    fun updateGreeting() {
        greetingsPresenter.updateGreetings(greetingLiveData.value) {
            setGreeting(it)
        }
    }

    /**
     * Reloads the cached greeting; it runs on foreground and after LOGIN_SUCCESS.
     */
    private fun refreshGreeting() {
        greetingsPresenter.fetchCachedGreetings(greetingLiveData) {
            greetingLiveData.postValue(it)
        }
    }

    fun onAppForeground() {
        refreshGreeting()
    }

    /**
     * The notification shows once the current time passes the stored reminder time plus 30 ×
     * 86,400,000 ms; for example, a reminder at 1,000,000,000,000 gives a threshold of
     * 1,002,592,000,000.
     */
    private fun checkDentalAppointment() {
        // Reminder time plus 30 days
        val nextDentalAppointment =
            sharedPreferencesHelper.generalPreference.getDPReminderNotificationTime() + 2592000000L
        logI("DP appointment next time: ", "" + Date(nextDentalAppointment))
        if (System.currentTimeMillis() > nextDentalAppointment) {
            inAppNotificationManager.requestNotification(NotificationPriority.DP_APPOINTMENT)
        } else {
            inAppNotificationManager.dismissNotification(NotificationPriority.DP_APPOINTMENT)
        }
    }

    /**
     * All three conditions must hold: the power level is LOW, a device is cached, and alerts are
     * not suppressed by the handle state.
     */
    private fun isLowBattery(batteryLevel: Pair<Int, Battery.Power?>): Boolean {
        return batteryLevel.second == Battery.Power.LOW && applicationCache.getDevice() != null && batteryAlertEnabled
    }

    private fun dismissLowBatteryNotification() {
        inAppNotificationManager.dismissNotification(NotificationPriority.LOW_BATTERY)
    }

    /**
     * The dental and login notifications are updated immediately, while content tracking runs 500
     * ms later on the injected dispatcher.
     */
    fun refreshAll() {
        checkDentalAppointment()
        updateLoginNotification()
        startContentIdTracking(500L)
    }

    fun refreshTutorials() {
        bucket2TutorialsPresenter.refreshTutorials()
    }

    /**
     * Posting an empty summary first clears any previous item before the listener is registered
     * and the rules load again.
     */
    fun resetAndObserve() {
        summaryLiveData.postValue(Bucket3ContentModel())
        bucket3RulesUseCase.registerListener(insightRuleListener)
        bucket3RulesUseCase.registerAndLoad(viewModelScope)
    }

    fun clearPendingInsights() {
        pendingInsightExecutor.executePendingRules()
    }

    /**
     * Releases everything the constructor and the observe methods set up: the event-bus
     * subscription, the session subscriptions, both rule use cases with their listeners, and the
     * preference listener.
     */
    override fun onCleared() {
        super.onCleared()
        this.unregister()
        completionTracker.dispose()
        bucket3RulesUseCase.unregisterUseCase()
        bucket3RulesUseCase.unregisterListener(insightRuleListener)
        bucket4RulesUseCase.stop()
        bucket4RulesUseCase.unregisterListener(bucket4Listener)
        unregisterPreferenceListener()
    }

    /**
     * Write-once per feature: the first timestamp is kept and later calls do nothing, which keeps
     * the "new since" time fixed.
     */
    fun setWhatsNewTimestamp(whatsNewFeatureName: String, timeInMillis: Long) {
        sharedPreferencesHelper.dynamicStreamPreference.apply {
            val existingTimestamp = getWhatsNewFeatureTimeStamp(whatsNewFeatureName)
            if (existingTimestamp == null) {
                setWhatsNewFeatureTimeStamp(whatsNewFeatureName, timeInMillis.toString())
            }
        }
    }

    fun getWhatsNewTimestamp(whatsNewFeatureName: String): String? {
        return sharedPreferencesHelper.dynamicStreamPreference.getWhatsNewFeatureTimeStamp(
            whatsNewFeatureName
        )
    }

    /**
     * The dynamic category request is started but not awaited here, so the categories below are
     * computed from whatever state the provider already holds.
     */
    fun getInsightsList(): List<HomeCategoryConfig> {
        configFactory.getDynamicCategoryConfig(viewModelScope) {
            getHomeCategoryConfig(it)
        }
        // An unset first landing reads "" (onboarding's end records it): it counts as today
        val firstLanding = DateUtils2.getDiffInDays(
            sharedPreferencesHelper.dynamicStreamPreference.homeScreenFirstLandingTimeStamp.orEmpty().ifEmpty { TimeUtils.getCurrentTimeInString() },
            TimeUtils.getCurrentTimeInString()
        )
        // An empty change timestamp is replaced by the current time, so both arguments are the
        // same current-time string.
        val bucket2ContentChanged = DateUtils2.getDiffInDays(
            sharedPreferencesHelper.dynamicStreamPreference.bucket2ContentChangeTimestamp.ifEmpty { TimeUtils.getCurrentTimeInString() },
            TimeUtils.getCurrentTimeInString()
        )
        insightList = homeCategoryConfig.getHomeCategories(firstLanding, getWhatsNewTimestamps(), bucket2ContentChanged)
        return insightList
    }

    fun getDailyCards(): List<HomeCategoryItem> = homeCategoryConfig.getCollectedItems()

    /**
     * Delivered on the main thread, which is why the handlers can use setValue rather than
     * postValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        when (response.key) {

            EventBusKey.CONTENTFUL_SYNC_COMPLETE -> {
                contentfulSyncLiveData.value = true
            }

            EventBusKey.DEBUG_TOAST -> {
                // An unchecked cast: a DEBUG_TOAST event whose value is not a String throws
                // ClassCastException.
                debugToastLiveData.value = response.value as String
            }

            EventBusKey.LOGIN_SUCCESS -> {
                refreshGreeting()
            }

            EventBusKey.PREFERRED_NAME_SET -> {
                preferredNameLiveData.value = true
            }

            else -> {
                logI(TAG, "onEventReceived: " + response.key)
            }
        }
    }

    /**
     * The listener is installed before the fetch starts, so insight lists produced by the fetched
     * notifications are forwarded to insightsLiveData.
     */
    fun fetchNotifications() {
        observeInsights()
        notificationPresenter.fetchInAppNotificationList(viewModelScope, ::postNotifications, getLocale())
    }

    /**
     * The stored flag follows the latest report, with true written only when it is not already
     * set, and the notification is then updated to match.
     */
    fun showFirmwareUpdateNotification(isUpdateAvailable: Boolean) {
        if (isUpdateAvailable) {
            if (!sharedPreferencesHelper.firmwarePreference.isFirmwareUpdateRequired) {
                sharedPreferencesHelper.firmwarePreference.isFirmwareUpdateRequired = true
            }
        } else {
            sharedPreferencesHelper.firmwarePreference.isFirmwareUpdateRequired = false
        }
        updateFirmwareStatusNotification(isUpdateAvailable)
    }

    fun setCompletionCardEnabled(enabled: Boolean) {
        completionCardEnabled = enabled
    }

    /**
     * Unread tutorials come first; if there are none and the completion card is enabled, a single
     * "Bucket2_CompletionCard" item is returned; otherwise the empty list or null is returned as
     * is. For example, three read tutorials with the flag on give the completion card.
     */
    private fun getTutorialsForDisplay(): List<TutorialModel>? {
        val tutorials = tutorialsLiveData.value
            ?.filter { !it.isRead }

        return when {
            // This is true only when the filtered list is non-null and has at least one item.
            tutorials?.isNullOrEmpty() == false -> tutorials
            completionCardEnabled -> listOf(TutorialModel("Bucket2_CompletionCard"))
            else -> tutorials
        }
    }

    fun getDefaultCardLiveData(): MutableLiveData<Bucket4ContentModel> = defaultCardLiveData

    fun getDonutCardLiveData(): MutableLiveData<Bucket4ContentModel> = donutCardLiveData

    fun getOtherCardLiveData(): MutableLiveData<Bucket4ContentModel> = otherCardLiveData

    /**
     * The listener is registered before start, so card results produced as the use case starts
     * reach bucket4Listener.
     */
    fun observeBucket4() {
        bucket4RulesUseCase.registerListener(bucket4Listener)
        bucket4RulesUseCase.start(viewModelScope)
    }

    /**
     * Manual sessions are filtered out before the day-view data is built, and the callback runs
     * for each emission; the return value is CompositeDisposable.add's result, which is false once
     * onCleared has disposed the container.
     */
    fun fetchSessions(date: Date, onSessionsFetched: (List<DaySessionData>) -> Unit): Boolean {
        return completionTracker.add(
            dayViewPresenter.getDayViewDataForSessions(
                viewModelScope,
                dayViewPresenter.getSessionsForDate(date).filter { session ->
                    session.isManualSession().not()
                }
            ).subscribe {
                onSessionsFetched.invoke(it)
            }
        )
    }

    /**
     * Hands the count from the use case straight to the caller's callback.
     */
    fun fetchCount(startDate: Date, endDate: Date, fetchCallback: (Long) -> Unit) {
        bucket4RulesUseCase.fetchSessionsBetween(viewModelScope, startDate, endDate) {
            fetchCallback.invoke(it)
        }
    }

    fun getDebugToastLiveData(): MutableLiveData<String> = debugToastLiveData

    fun refreshTutorialCards() = bucket2TutorialsPresenter.refreshTutorials()

    fun fetchTutorials() {
        bucket2TutorialsPresenter.fetchTutorials(viewModelScope, getLocale())
    }

    fun getTutorialsLiveData(): MutableLiveData<List<TutorialModel>> = tutorialsLiveData

    fun getSummaryLiveData(): MutableLiveData<Bucket3ContentModel> = summaryLiveData

    fun getGreetingLiveData(): MutableLiveData<GreetingViewDataModel> {
        return greetingLiveData
    }

    fun getInsightsLiveData(): MutableLiveData<List<Notification2<*>>> {
        return insightsLiveData
    }

    fun markTutorialRead(card: TutorialModel) {
        bucket2TutorialsPresenter.markCardRead(card)
    }

    /**
     * Passes the caller's range, donut types and callback to the week presenter, tied to
     * viewModelScope.
     */
    fun fetchWeekDonutData(
        startDate: Date,
        endDate: Date,
        type: List<DonutType>,
        onSuccess: (ArrayList<WeekViewItem>) -> Unit
    ) {
        weekViewPresenter.getData(viewModelScope, startDate, endDate, type, onSuccess)
    }

    fun getTrackingData(): NetworkConnectivityLiveData = trackingData

    /**
     * Only the power level decides the outcome; the Int in the pair is used just for logging.
     */
    fun onBatteryLevelChanged(batteryLevel: Pair<Int, Battery.Power?>) {
        logI(TAG, "checkHandleState: ${batteryLevel.first.toString()}")
        if (isLowBattery(batteryLevel)) {
            inAppNotificationManager.requestNotification(NotificationPriority.LOW_BATTERY)
        } else {
            dismissLowBatteryNotification()
        }
    }

    fun updateLastVisitedTimestamp() {
        sharedPreferencesHelper.dynamicStreamPreference.lastVisitedTimeStamp = System.currentTimeMillis()
    }

    fun onNetworkStatusChanged(networkStatus: Boolean) {
        if (networkStatus) {
            inAppNotificationManager.dismissNotification(NotificationPriority.NO_NETWORK)
        } else {
            inAppNotificationManager.requestNotification(NotificationPriority.NO_NETWORK)
        }
    }

    /**
     * Delegates to onSearchingStatusChanged and adds no behaviour of its own.
     */
    fun onSearchingStatusChangedPublic(searchingStatus: Boolean) {
        onSearchingStatusChanged(searchingStatus)
    }

    /**
     * While searching, the "unable to connect" notification is dismissed; when searching stops, it
     * is requested.
     */
    fun onSearchingStatusChanged(searchingStatus: Boolean) {
        if (searchingStatus) {
            inAppNotificationManager.dismissNotification(NotificationPriority.UNABLE_TO_CONNECT_A12)
        } else {
            inAppNotificationManager.requestNotification(NotificationPriority.UNABLE_TO_CONNECT_A12)
        }
    }

    /**
     * Charge and Off suppress alerts and dismiss any low-battery notice; every other state
     * re-enables alerts but does not request one, so the next onBatteryLevelChanged decides that.
     */
    fun onHandleStateChanged(handleState: HandleState) {
        logI(TAG, "checkHandleState hs: ${handleState.name}")
        when (handleState) {
            HandleState.Charge, HandleState.Off -> {
                batteryAlertEnabled = false
                dismissLowBatteryNotification()
            }
            else -> {
                batteryAlertEnabled = true
            }
        }
    }

    fun hasNoBrushingToday() = !DateUtils2.isToDay(
        sharedPreferencesHelper.syncPreference.firstBrushingTimestamp,
        1
    )

    fun getOnlineSessionsCount() = sharedPreferencesHelper.syncPreference.onlineStoredSessionsCount

    fun getPreferredNameLiveData() = preferredNameLiveData

    fun getSharedPreferencesHelper() = sharedPreferencesHelper

    fun hasUnreadTutorials() = !bucket2TutorialsPresenter.isBucket2Complete()

    fun getContentfulSyncLiveData() = contentfulSyncLiveData

    /**
     * Every other id counts as new until markFeatureSeen records it as dismissed.
     */
    fun isFeatureNew(featureId: String): Boolean {
        // streaks should not appear as new
        return when (featureId) {
            "streaks" -> false
            else -> !sharedPreferencesHelper.newFeaturePreference.isCardDismissed(featureId)
        }
    }

    fun markFeatureSeen(featureId: String) {
        sharedPreferencesHelper.newFeaturePreference.markCardDismissed(featureId)
    }

    /**
     * True only when the device is none of connected, paired, syncing or searching.
     */
    fun isNotConnected() = !PreferenceChecks.isDeviceConnected(sharedPreferencesHelper)
            && !PreferenceChecks.isDevicePaired(sharedPreferencesHelper)
            && !PreferenceChecks.isDeviceSyncing(sharedPreferencesHelper)
            && !PreferenceChecks.isDeviceSearching(sharedPreferencesHelper)

    fun isDartEnabled() = PreferenceChecks.isDartEnabled(sharedPreferencesHelper)

    /**
     * True for a registered device that has no stored model name.
     */
    fun isDeviceModelMissing() = PreferenceChecks.isDeviceRegistered(sharedPreferencesHelper)
            && sharedPreferencesHelper.onboardingPreference.deviceModelName.isEmpty()

    private fun updateLoginNotification() {
        updateLoginStatusNotification()
    }

    /**
     * Requires an eligible cached device, a card that has not been dismissed, and the skill flag
     * being off.
     */
    fun shouldShowDartCard(): Boolean =
        isDeviceEligible() &&
            sharedPreferencesHelper.dartPreference.let {
                !it.hasDartCardBeenDismissed() && !it.isAmazonDartSkillEnabled
            }

    fun dismissDartCard() = sharedPreferencesHelper.dartPreference.setDartCardDismissedFlag()

    /**
     * Uses the fixed content id and a fixed string resource, with an empty description when
     * nothing is fetched; the model is also kept for content tracking.
     */
    fun fetchDartSignupContent(onDescriptionFetched: (Int, String, String) ->  Unit){
        plainTextPresenter.fetchPlainTextBasedOnContentID(viewModelScope, CF_ID_DART_SIGNUP_NEW_USER_CONTENT, getLocale()) {
            plainTextModel = it
            onDescriptionFetched.invoke(
                R.string.DART_NEW_USER_BH_REORDER,
                it?.description ?: "",
                CF_ID_DART_SIGNUP_NEW_USER_CONTENT
            )
        }
    }

    /**
     * A null model gives an empty description, and the model replaces plainTextModel as well.
     */
    fun fetchDescription(descriptionId: String, onDescriptionFetched: (String) -> Unit) {
        plainTextPresenter.fetchPlainTextBasedOnContentID(viewModelScope, descriptionId, getLocale()) {
            plainTextModel = it
            onDescriptionFetched.invoke(it?.description ?: "")
        }
    }

    /**
     * The returned Job lets the caller cancel the run, and it is also cancelled with
     * viewModelScope when the view model is cleared; values are read only after the delay.
     */
    fun startContentIdTracking(delayInMillis: Long): Job {
        return viewModelScope.launch(coroutineDispatcher) {
            delay(delayInMillis)
            trackDynamicStreamContentIds()
        }
    }

    /**
     * Gathers the uids of the greeting, summary, three cards and plain text in that order,
     * skipping nulls, and reports them with the tutorials currently chosen for display and the
     * latest insights.
     */
    private suspend fun trackDynamicStreamContentIds() {
        val contentIds = ArrayList<String>()
        greetingLiveData.value?.uid?.let { contentIds.add(it) }
        summaryLiveData.value?.uid?.let { contentIds.add(it) }
        defaultCardLiveData.value?.uid?.let { contentIds.add(it) }
        donutCardLiveData.value?.uid?.let { contentIds.add(it) }
        otherCardLiveData.value?.uid?.let { contentIds.add(it) }
        plainTextModel?.uid?.let { contentIds.add(it) }

        ContentTracker.trackContentViewed(
            contentIds,
            getTutorialsForDisplay(),
            insightsLiveData.value
        )
    }

    /**
     * A stored -1 marks that no sync has been recorded, so nothing is reported; otherwise the
     * whole-day difference to now is sent as a string.
     */
    fun trackDaysSinceLastSync() {
        val lastSyncTimestampInMillis = sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp
        if (lastSyncTimestampInMillis != -1L) {
            val daysSinceLastSync = DateUtils2.getDiffInDaysLong(lastSyncTimestampInMillis, System.currentTimeMillis()).toString()
            ContentTracker.trackEvent("daysSinceLastSync", daysSinceLastSync)
        }
    }

    companion object {

        private const val TAG = "HomeFragmentViewModel"

        /**
         * The content id used for the signup text, which fetchDartSignupContent also passes back
         * to its caller.
         */
        private const val CF_ID_DART_SIGNUP_NEW_USER_CONTENT = "Dart_Signup_New_User_Content"
    }

}
