/*
 * Registers the onboarding, consent and device setup objects in a Koin module, each built by a
 * private function below from dependencies that Koin resolves by parameter type. Entries declared
 * with single are built once per container and reused, while factory entries give a new instance
 * on every request, so a factory object that receives a single shares it with every other
 * consumer. OnBoardingFlow feeds OnBoardingNavigator, which feeds OnBoardingViewModel, and
 * ConsentDataProvider with ConsentScreenProvider feed UserPrivacyStrategy. Dispatchers.IO and
 * several helpers are passed in or constructed directly instead of being resolved.
 */
package app.di

import app.account.PreferredNameViewModel
import android.content.ContentResolver
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.brushing2.SessionManager2
import browser.BrowserViewModel
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.OpenUrlViewModel
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.tuscany.coco.plf.PlfCatk
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.datarestore.DataRestorePresenter
import com.philips.cdp.ohc.tuscany.onboarding.datarestore.DataRestoreViewModel
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleConsentViewModel
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleSessionHelper
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleSetupController
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot.TroubleshootViewModel
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingNavigator.Factory as OnBoardingNavigatorFactory
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.BaseConsentViewModel
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.ConsentDataProvider
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.ConsentStoreViewModel
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.strategy.UserPrivacyStrategy
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentsStoreHandlerCreator
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import connect.ConnectViewModel
import app.consent.ConsentScreenProvider
import consent.screens.ConsentScreenFactory
import app.country.CountrySelectionViewModel
import app.lordalin.DeltaDentalHandleConnectHelper
import app.onboarding.DeviceSearchViewModel
import app.helpers.RetrofitFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.elvivik.support.CountryResources
import app.login2.LoginViewModel
import app.onboarding2.OnBoardingFlow
import app.onboarding2.OnBoardingNavigator
import app.onboarding2.OnBoardingStateUpdater
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import location.permission.LocationPermissionHandler
import location.permission.LocationProviderHelper
import location.permission.NearbyPermissionHandler
import app.onboarding.selection.OnboardingViewModel
import app.evlefen.EvleFenHandleConnectCallback
import app.onboarding.tour.AnalyticsConsentViewModel
import app.onboarding.tour.OnboardingViewModel as TourOnboardingViewModel

/**
 * Each get() takes its type from the matching parameter of the called function, so reordering or
 * retyping a parameter changes which definition is looked up, and a type with no definition fails
 * only when that entry is first requested.
 */
val onboardingModule = module {
    // A single, so every consumer shares one OnBoardingFlow and the state updater inside it; the
    // four get() calls resolve SharedPreferencesHelper, ApplicationCache, ProductConfig and
    // CoCoManager in that order.
    single { createSettingsRepository(get(), get(), get(), get()) }
    // Receives the OnBoardingFlow single above, and is itself a single, so each
    // OnBoardingViewModel built below gets this same navigator.
    single { createNavigationHelper(get(), get()) }
    factory { createOnboardingViewModel(get()) }
    // A factory, yet the BleSetupController single keeps the handler it received when first built,
    // so later requests for a LocationPermissionHandler return different objects from the one the
    // controller uses.
    factory { createBleHelper() }
    // The first Context comes from get(), which resolves whatever Context definition the container
    // holds, and the second from androidContext(), the one given when Koin started.
    single { createBleDeviceSetup(get(), androidContext(), get(), get()) }
    factory { createOnboardingFlowViewModel(get(), get(), get(), get(), get(), get()) }
    factory { createStepViewModel() }
    factory { createZalvoriaConsentViewModel(get(), get(), get()) }
    factory { createRemoteConsentViewModel(get(), get()) }
    factory { createBleStepHelper() }
    // The two lambdas call get() only when DeviceSearchViewModel invokes them, so the Context is
    // looked up at that moment through the scope captured here, not when the view model is
    // created.
    factory { createHelpViewModel(get(), { requestLocationPermission(get()) }, { requestBluetoothPermission(get()) }) }
    factory { createDataSyncViewModel(get()) }
    factory { createDeviceSetupViewModel(get(), get(), get(), get(), get(), get()) }
    factory { createBaseConsentViewModel(get()) }
    // Dispatchers.IO is passed directly rather than resolved, so replacing the dispatcher, for
    // example in tests, means changing this entry.
    factory { createConsentStoreViewModel(get(), Dispatchers.IO) }
    factory { createConsentFactory(androidContext(), get(), get(), get()) }
    // A single, so all UserPrivacyStrategy instances share this provider and the one
    // ConsentScreenFactory created inside it.
    single { createConsentDataProvider(get(), get(), get(), get(), Dispatchers.IO) }
    // Each strategy gets the shared ConsentDataProvider but a fresh ConsentScreenProvider from the
    // factory entry above.
    factory { createUserPrivacyStrategy(get(), get(), get(), get(), get(), get()) }
    factory { createWelcomeViewModel(get()) }
    factory { createRemoteConfigViewModel(get(), get()) }
    factory { createDataRestoreViewModel(get(), get(), get(), get()) }
    factory { createTroubleshootViewModel(get(), get()) }
    factory { createAppInfraViewModel(get()) }
}

private fun createSettingsRepository(
    prefs: SharedPreferencesHelper,
    cache: ApplicationCache,
    productConfig: ProductConfig,
    deviceManager: CoCoManager,
): OnBoardingFlow {
    // The updater is not registered in the module, so only this OnBoardingFlow holds a reference
    // to it.
    val onboardingDomainHelper = OnBoardingStateUpdater(prefs, cache, productConfig, deviceManager)
    return OnBoardingFlow(onboardingDomainHelper)
}

private fun createNavigationHelper(
    prefHelper: SharedPreferencesHelper,
    settingsRepository: OnBoardingFlow,
): OnBoardingNavigator {
    return OnBoardingNavigatorFactory.create(prefHelper, settingsRepository)
}

private fun createHelpViewModel(
    sessionManager: SharedPreferencesHelper,
    requestLocationPermission: () -> Unit,
    requestBluetoothPermission: () -> Unit,
): DeviceSearchViewModel {
    return DeviceSearchViewModel(
        sessionManager,
        requestLocationPermission,
        requestBluetoothPermission,
    )
}

/**
 * Builds a new Handler bound to the main thread's Looper and a new helper on every call, then
 * passes the Context to connect; nothing is kept between calls.
 */
private fun requestLocationPermission(context: Context) {

    val handler = Handler(Looper.getMainLooper())

    val handleConnectHelper = DeltaDentalHandleConnectHelper(handler)

    handleConnectHelper.connect(context)
}

/**
 * Follows the same steps as requestLocationPermission, but with EvleFenHandleConnectCallback as
 * the helper.
 */
private fun requestBluetoothPermission(context: Context) {

    val handler = Handler(Looper.getMainLooper())

    val handleConnectHelper = EvleFenHandleConnectCallback(handler)

    handleConnectHelper.connect(context)
}

private fun createDataSyncViewModel(
    sessionHelper: SharedPreferencesHelper,
): ConnectViewModel {
    return ConnectViewModel(sessionHelper)
}

private fun createDeviceSetupViewModel(
    deviceManager: CoCoManager,
    contentResolver: ContentResolver,
    appInfra: PlfAppInfra,
    prefs: SharedPreferencesHelper,
    devCtkCache: CocoStatus,
    productConfig: ProductConfig,
): LoginViewModel {
    // CountryResources is constructed here rather than resolved, so each LoginViewModel gets its
    // own; the arguments are positional, so their order must match the constructor.
    return LoginViewModel(
        deviceManager,
        contentResolver,
        appInfra,
        CountryResources(),
        prefs,
        devCtkCache,
        productConfig
    )
}

private fun createBaseConsentViewModel(
    devCtkManager: CocoStatus,
): BaseConsentViewModel {
    return BaseConsentViewModel(
        cocoStatus = devCtkManager
    )
}

private fun createConsentStoreViewModel(
    authProvider: SharedPreferencesHelper,
    ioDispatcher: CoroutineDispatcher,
): ConsentStoreViewModel {
    return ConsentStoreViewModel(
        sharedPreferencesHelper = authProvider,
        coroutineIoDispatcher = ioDispatcher,
    )
}

private fun createConsentFactory(
    applicationContext: Context,
    prefs: SharedPreferencesHelper,
    zalvoriaConsentManager: ZalvoriaConsentManager,
    plf: CoCoManager,
): ConsentScreenProvider {
    // Creates a new ConsentScreenFactory for each provider, separate from the one held by
    // ConsentDataProvider.
    return ConsentScreenProvider(
        context = applicationContext,
        sharedPreferences = prefs,
        consentManager = zalvoriaConsentManager,
        coCoManager = plf,
        consentScreenDataDictionary = ConsentScreenFactory(),
    )
}

private fun createConsentDataProvider(
    prefs: SharedPreferencesHelper,
    zalvoriaConsents: ZalvoriaConsentManager,
    plf: CoCoManager,
    retrofit: RetrofitFactory,
    ioDispatcher: CoroutineDispatcher,
): ConsentDataProvider {
    return ConsentDataProvider(
        prefs,
        zalvoriaConsents,
        plf,
        ConsentScreenFactory(),
        retrofit,
        ioDispatcher,
    )
}

private fun createUserPrivacyStrategy(
    consentDataProvider: ConsentDataProvider,
    consentScreenProvider: ConsentScreenProvider,
    payersConsentsStoreHandlerCreator: PayersConsentsStoreHandlerCreator,
    prefs: SharedPreferencesHelper,
    plfCatk: PlfCatk,
    deviceManager: CoCoManager,
): UserPrivacyStrategy {
    return UserPrivacyStrategy(
        consentDataProvider,
        consentScreenProvider,
        payersConsentsStoreHandlerCreator,
        prefs,
        plfCatk,
        deviceManager,
    )
}

private fun createOnboardingViewModel(
    prefs: SharedPreferencesHelper,
): OpenUrlViewModel {
    return OpenUrlViewModel(sharedPreferencesHelper = prefs)
}

private fun createWelcomeViewModel(
    prefs: SharedPreferencesHelper,
): BrowserViewModel {
    return BrowserViewModel(prefs)
}

private fun createRemoteConfigViewModel(
    prefs: SharedPreferencesHelper,
    productConfig: ProductConfig,
): PreferredNameViewModel {
    return PreferredNameViewModel(
        sharedPreferencesHelper = prefs,
        productConfig = productConfig
    )
}

private fun createDataRestoreViewModel(
    prefs: SharedPreferencesHelper,
    appContext: Context,
    taskHandler: TaskHandler,
    contentResolver: ContentResolver,
): DataRestoreViewModel {

    // The presenter and the view model receive the same SharedPreferencesHelper; the
    // DataRestoreManager is built on each call and referenced only by this presenter.
    val presenter = DataRestorePresenter(
        sharedPreferencesHelper = prefs,
        dataRestoreManager = DataRestoreManager(
            appContext,
            null,
            prefs
        )
    )

    return DataRestoreViewModel(
        dataRestorePresenter = presenter,
        sharedPreferencesHelper = prefs,
        taskHandler = taskHandler,
        contentResolver = contentResolver
    )
}

private fun createTroubleshootViewModel(
    sessionManager: SharedPreferencesHelper,
    appContext: Context,
): TroubleshootViewModel {
    return TroubleshootViewModel(sessionManager, appContext)
}

private fun createAppInfraViewModel(
    appInfra: PlfAppInfra,
): CountrySelectionViewModel {
    return CountrySelectionViewModel(
        plfAppInfra = appInfra
    )
}

private fun createBleHelper(): LocationPermissionHandler {
    return LocationPermissionHandler()
}

private fun createBleDeviceSetup(
    context: Context,
    appContext: Context,
    locationHandler: LocationPermissionHandler,
    sessionManager: SessionManager2,
): BleSetupController {
    // LocationProviderHelper gets appContext while the controller gets context;
    // NearbyPermissionHandler and BleSessionHelper are made here and, since the controller is a
    // single, live as long as the container.
    return BleSetupController(
        context = context,
        locationProviderHelper = LocationProviderHelper(appContext),
        locationPermissionHelper = locationHandler,
        nearByPermissionHelper = NearbyPermissionHandler(),
        sessionManagerHelper = BleSessionHelper(sessionManager)
    )
}

private fun createOnboardingFlowViewModel(
    onboardingNavigator: OnBoardingNavigator,
    appInfraInstance: PlfAppInfra,
    applicationCache: ApplicationCache,
    prefs: SharedPreferencesHelper,
    productConfig: ProductConfig,
    deviceManager: CoCoManager,
): OnBoardingViewModel {
    // Named arguments allow the parameters to be listed in an order different from this function's
    // own parameter list.
    return OnBoardingViewModel(
        navigationPresenter = onboardingNavigator,
        sharedPreferencesHelper = prefs,
        applicationCache = applicationCache,
        appInfra = appInfraInstance,
        productConfig = productConfig,
        coCoManager = deviceManager
    )
}

private fun createStepViewModel(): TourOnboardingViewModel {
    return TourOnboardingViewModel()
}

private fun createZalvoriaConsentViewModel(
    zalvoriaConsentManager: ZalvoriaConsentManager,
    prefs: SharedPreferencesHelper,
    productConfig: ProductConfig,
): AnalyticsConsentViewModel {
    // Positional arguments, so the order of manager, preferences and config must match the
    // constructor.
    return AnalyticsConsentViewModel(
        zalvoriaConsentManager,
        prefs,
        productConfig
    )
}

private fun createRemoteConsentViewModel(
    prefs: SharedPreferencesHelper,
    productConfig: ProductConfig,
): OnboardingViewModel {
    return OnboardingViewModel(
        sharedPreferencesHelper = prefs,
        productConfig = productConfig
    )
}

private fun createBleStepHelper(): BleConsentViewModel {
    return BleConsentViewModel()
}
