/*
 * Startup wiring for the Android process, run once per launch: attachBaseContext sets logging
 * flags and installs MultiDex, then onCreate starts Koin before anything touches the injected
 * fields. onCreate derives two consent flags from the home country and checks a cloud opt-out
 * switch, then uses them to decide whether tracking, crash logging, feedback registration,
 * analytics and Firebase start. After that it applies the theme and fonts, starts config fetching
 * and sets first-run timestamps. It ends by clearing the image cache if a preference asks for it,
 * starting the SDK and downloading models.
 */
package com.philips.cdp.ohc.tuscany

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.multidex.MultiDex
import app.elvivik.support.CrashLogUtils
import app.elvivik.support.ProductSupportChecker
import app.elvivik.support.TimeUtils
import app.brushing2.SessionManager2
import app.di.AppKoinModules
import com.google.firebase.FirebaseApp
import app.ble.BleLogger
import app.strings.Analytics2
import com.bumptech.glide.Glide
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.elvivik.ElviVikManager
import com.philips.cdp.ohc.tuscany.config.MapConfigProvider
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.tuscany.gdpr.DataSharingConsent
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.platform.uid.thememanager.AccentRange
import com.philips.platform.uid.thememanager.ColorRange
import com.philips.platform.uid.thememanager.ContentColor
import com.philips.platform.uid.thememanager.NavigationColor
import com.philips.platform.uid.thememanager.ThemeConfiguration
import com.philips.platform.uid.thememanager.UIDHelper
import dagger.hilt.android.HiltAndroidApp
import feedback.ApptentiveManager
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mlmodel.MLDownloadService
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import privacy.ConsentChecker
import sdk.SdkConfig
import sdk.SdkInitializer
import sync.session.OnlineSessionDataUpdater

@HiltAndroidApp
open class ZalvoriaApplication : Hilt_ZalvoriaApplication() {
    /**
     * Read in attachBaseContext and onCreate to switch logging, BLE logging, analytics and the SDK
     * into debug mode.
     */
    private var isDebug = false

    /**
     * Koin's inject() resolves on first access, so these fields can only be read once
     * createKoinApplication in onCreate has run.
     */
    private val contentfulHelper: ContentFulHelper by inject()
    private val lifecycleObserver: AppLifecycleObserver by inject()
    private val plfAppInfra: PlfAppInfra by inject()
    private val coCoManager: CoCoManager by inject()
    private val remoteConfigManager: ProductConfig by inject()
    private val configManager: MapConfigProvider by inject()
    /**
     * These stay public so other components can reach the shared managers through the application
     * object.
     */
    val sessionManager: SessionManager2 by inject()
    val onlineSessionDataUpdater: OnlineSessionDataUpdater by inject()
    val sharedPreferencesHelper: SharedPreferencesHelper by inject()
    val backendCommunicator: BackendCommunicator by inject()
    val brushHeadManager: ElviVikManager by inject()
    private val appSettings: MLDownloadService by inject()

    companion object

    // Both flags stay false unless the home country callback has already run
    private fun getConsentFlags(): Pair<Boolean, Boolean> {
        var needsTracking = false
        var needsPrivacy = false

        // needsTracking comes from ConsentChecker.isConsentRequired and needsPrivacy from
        // ConsentChecker.needsConsent with stored preferences, both for the same home country.
        plfAppInfra.getHomeCountry { HomeCountry ->
            needsTracking = ConsentChecker.isConsentRequired(HomeCountry)
            needsPrivacy = ConsentChecker.needsConsent(sharedPreferencesHelper, HomeCountry)

        }

        return Pair(needsTracking, needsPrivacy)
    }

    private fun observeConfig() {
        // The fetch is tied to the process lifecycle scope. The empty callback means the fetched
        // map is not used here.
        configManager.fetchConfigMap(ProcessLifecycleOwner.get().lifecycle.coroutineScope) {
        }
    }

    private fun initStreamRulesTimestamps() {
        // -1L marks that no timestamp has been stored. Only the first launch sets both values, and
        // later launches keep them.
        if (sharedPreferencesHelper.dynamicStreamPreference.dynamicStreamRulesAvailableTimeStamp == -1L) {
            sharedPreferencesHelper.dynamicStreamPreference.dynamicStreamRulesAvailableTimeStamp =
                TimeUtils.toTimeStamp(DateTime.now().millis)
            sharedPreferencesHelper.dynamicStreamPreference.sessionTimeForWeekRules =
                TimeUtils.toTimeStamp(DateTime.now().millis)
        }
    }

    private fun initAppTracking() {
        Analytics2.init(UtilityAppContext.getAppContext())
        Analytics2.logEvent("app_init")
    }

    /**
     * Saves the dynamic category config into the preferences. The empty lambda ignores the
     * completion result.
     */
    private fun initRemoteConfig() =
        RemoteConfig.getOrCreate().saveDynamicCategoryConfig(
            sharedPreferencesHelper
        ) {}

    private fun initCalligraphy() {
        // The default font is loaded from the app's assets, and views can override it through the
        // fontPath attribute.
        val calligraphyInterceptor = CalligraphyInterceptor(
            CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/centralesansbook.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        )
        ViewPump.init(ViewPump.builder().addInterceptor(calligraphyInterceptor).build())
    }

    private fun registerNetworkListener() {
        // Each time the network comes back online, the stored country code is refreshed and
        // content sync restarts in GlobalScope, which is not tied to any lifecycle.
        plfAppInfra.registerNetworkChangeListener { isOnline ->
            logMessage("Network change ...")
            if (isOnline) {
                plfAppInfra.getHomeCountry { sharedPreferencesHelper.generalPreference.countryCode = it }
                contentfulHelper.startSync(GlobalScope)
            }
        }
    }

    /**
     * The dispatcher is a parameter so callers can pick it. It defaults to Default because Glide's
     * clearDiskCache has to run off the main thread.
     */
    private fun clearGlideCache(coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default) {
        if (sharedPreferencesHelper.generalPreference.canClearGlideCache()) {
            ProcessLifecycleOwner.get().lifecycle.coroutineScope.launch(context = coroutineDispatcher) {
                logMessage("Clear cache .... start")
                Glide.get(applicationContext).clearDiskCache()
                // The flag is reset only after the clear finishes, so the next launch skips it
                // unless something sets the flag again.
                sharedPreferencesHelper.generalPreference.setClearGlideCache(false)
                logMessage("Clear cache .... end")
            }
        }
    }

    /**
     * This is a getter, so every check in onCreate asks the remote product config again instead of
     * reading a cached value.
     */
    private val isUserOptedOut get() = ProductSupportChecker.isPhCloudUnsupported(remoteConfigManager)

    protected fun logMessage(message: String) {
        TuscanyLog.i("ZalvoriaApplication", message)
    }

    /**
     * Open so subclasses can use a different theme. UIDHelper is set up before setTheme, which
     * applies the resource theme.
     */
    protected open fun applyTheme() {
        UIDHelper.injectCalligraphyFonts()
        UIDHelper.init(
            ThemeConfiguration(
                this, ColorRange.GROUP_BLUE,
                NavigationColor.VERY_DARK, ContentColor.VERY_DARK,
                AccentRange.BLUE
            )
        )
        setTheme(R.style.Theme_DLS_Blue_UltraLight)
    }

    /**
     * Refreshes the country code, PIM, user state, app state and session state, in that order.
     */
    open fun initializeServices() {
        plfAppInfra.getHomeCountry { sharedPreferencesHelper.generalPreference.countryCode = it }
        coCoManager.plfPim.initializePIM()
        UtilityAppContext.refreshUserState()
        UtilityAppContext.refreshAppState()
        sessionManager.resetStates()
    }

    /**
     * This runs before onCreate, so logging is switched on or off before any log call made during
     * startup.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        TuscanyLog.enableLogging(isDebug)
        BleLogger.enabled = isDebug
        MultiDex.install(this)
    }

    override fun onCreate() {
        logMessage("ZalvoriaApplication created ...")

        // Hilt's generated base class does its injection in super.onCreate.
        super.onCreate()

        AppKoinModules.createKoinApplication(this)

        val (needsTracking, needsPrivacy) = getConsentFlags()

        // For example, with the opt-out false and needsTracking false, tracking starts and crash
        // logging follows the stored Firebase consent.
        val shouldInit = !isUserOptedOut && !needsTracking
        if (shouldInit) {
            initAppTracking()
            val isConsentAvailable = sharedPreferencesHelper.consentPreference.firebaseConsent
            CrashLogUtils.setLoggingEnabled(isConsentAvailable)
        }

        PayersConfig.init(this)

        coCoManager.initializeCoCos()

        // Feedback registration needs both no opt-out and no pending privacy consent.
        if (!isUserOptedOut && !needsPrivacy) {
            ApptentiveManager.register(this, ApptentiveManager.createConfiguration())
        }
        registerNetworkListener()

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // Errors that reach RxJava's global handler are logged at debug level and not rethrown.
        val errorHandler: (Throwable) -> Unit = { exception ->
            TuscanyLog.d("ZalvoriaApplication", "RxJavaPlugins Exceptions :" + exception.message)
        }
        RxJavaPlugins.setErrorHandler(errorHandler)

        // Analytics context and privacy consent sync are skipped while privacy consent is still
        // needed.
        if (!needsPrivacy) {
            AnalyticsTracker.initContext(
                this,
                isDebug
            )
            DataSharingConsent.syncPrivacyConsent()
        }

        if (isUserOptedOut) {
            // The opt-out is recorded in the data-sharing consent even after the earlier blocks
            // were skipped.
            DataSharingConsent.setOptOut()
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        applyTheme()
        initCalligraphy()
        if (!needsTracking) {
            // Firebase, and the remote config that depends on it, start only when tracking consent
            // is not required.
            FirebaseApp.initializeApp(this)
            initRemoteConfig()
        }
        observeConfig()
        FeatureProvider.getInstance()
        initStreamRulesTimestamps()
        clearGlideCache()
        SdkInitializer.init(
            SdkConfig(
                isDebug = isDebug
            )
        )
        // The false argument is passed through to the model download service.
        appSettings.downloadModels(false)
    }
}
