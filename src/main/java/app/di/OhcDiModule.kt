/*
 * Builds one Koin module that registers the app's shared objects by type. A consumer's `get()`
 * resolves a parameter from the declared type of that parameter. Each `single` lambda runs once,
 * on first request, and the result is reused afterwards. The platform components draw on the
 * `appInfra` held by the `PlfAppInfra` single, so that single is created first whenever any of
 * them is requested.
 */
package app.di

import app.brushing2.SessionManager2
import app.ble2.CbtConfig
import app.ble2.CbtConfigImpl
import app.device2.ZalvoriaScanManager
import app.elvivik.support.CountryChecker
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.remoteconfig.ConfigSource
import com.philips.cdp.ohc.remoteconfig.DynamicHomeCategoryProvider
import com.philips.cdp.ohc.remoteconfig.HomeCategoryProvider
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.remoteconfig.ProductConfigImpl
import com.philips.cdp.ohc.remoteconfig.PromotionConfigImpl
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.AppLifecycleObserver
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.SessionTokenRefresher
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.CoCoManagerImpl
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAuthSatkJanrain
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAuthSatkJanrainImpl
import com.philips.cdp.ohc.tuscany.coco.plf.PlfCatk
import com.philips.cdp.ohc.tuscany.coco.plf.PlfCatkAuthSatkWrapper
import com.philips.cdp.ohc.tuscany.coco.plf.PlfCatkImpl
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfraImpl
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPimImpl
import com.philips.cdp.ohc.tuscany.config.ConfigFactory
import com.philips.cdp.ohc.tuscany.config.MapConfigProvider
import com.philips.cdp.ohc.tuscany.config.RemoteConfigLoader
import com.philips.cdp.ohc.tuscany.elvivik.ElviVikManager
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.platform.catk.CatkInputs
import com.philips.platform.pim.PIMSettings
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import sync.session.OnlineSessionDataUpdater

/**
 * The application-wide objects of the app: preferences, the data store caches, the platform
 * components (AppInfra, PIM, consents), remote config, the backend client and the brushing
 * session manager. All are singles, so every screen works on the same instances.
 */
object OhcDiModule {

    /**
     * The getter returns the same prebuilt module object on every access, so repeated reads never
     * create a second set of definitions.
     */
    val module: Module
        get() = ohcModule

    /**
     * Definitions are lazy, so declaration order does not matter here; a type that nothing
     * registers fails only when it is first resolved.
     */
    private val ohcModule = module {
        single { SharedPreferencesHelper.getInstance(androidContext()) }
        single { UtilityAppContext.getApplicationCache() }
        single { UtilityAppContext.getTaskHandler() }
        // A `factory` looks up the content resolver anew on every injection instead of keeping
        // one.
        factory { androidContext().contentResolver }
        // The helper is taken from the `TaskHandler` single registered just above, so both refer
        // to the same task handler.
        single { get<TaskHandler>().brushHeadContainerHelper }

        // Platform components; AppInfra belongs to PlfAppInfra and is shared by the others.
        single<PlfAppInfra> { PlfAppInfraImpl(androidContext()) }
        single<PlfPim> { PlfPimImpl.getInstance(PIMSettings(androidContext()), get<PlfAppInfra>().appInfra) }
        single<PlfAuthSatkJanrain> { PlfAuthSatkJanrainImpl() }
        single<PlfCatk> {
            PlfCatkImpl.getInstance(PlfCatkAuthSatkWrapper(get()), get<PlfAppInfra>().appInfra, CatkInputs.Builder())
        }
        single { CocoStatus() }
        single { ZalvoriaConsentManager.getInstance() }
        // Each of the five `get()` calls is resolved by the type `getInstance` expects, so every
        // such type must be registered under exactly that type.
        single<CoCoManager> { CoCoManagerImpl.getInstance(androidContext(), get(), get(), get(), get(), get()) }

        // Remote configuration.
        single { RemoteConfig.getOrCreate() }
        // Registered only as `ProductConfig`, so asking for `ProductConfigImpl` directly would not
        // resolve.
        single<ProductConfig> { ProductConfigImpl.create(get(), get(), androidContext()) }
        single<ConfigSource> { PromotionConfigImpl.create(get(), get()) }
        single<HomeCategoryProvider> { DynamicHomeCategoryProvider(androidContext(), get()) }
        // The IO dispatcher is passed in directly instead of being resolved from the container.
        single { ConfigFactory(get(), get(), RemoteConfigLoader(), Dispatchers.IO) }
        single { MapConfigProvider(get()) }
        single { FeatureProvider.getInstance() }
        single { CountryChecker(get()) }

        // Backend and brushing session.
        single { BackendCommunicator(androidContext()) }
        single { SessionTokenRefresher(androidContext()) }
        single { ElviVikManager(androidContext()) }
        single { AppLifecycleObserver(androidContext()) }
        single<CbtConfig> { CbtConfigImpl(androidContext()) }
        single { ZalvoriaScanManager(androidContext(), get()) }
        // Being a single, the session state that screens switch, such as the no-brushing mode, is
        // the same object for every caller.
        single { SessionManager2(androidContext(), get(), get(), get()) }
        // The two `get()` parameters resolve to whatever singles match the updater's parameter
        // types.
        single { OnlineSessionDataUpdater(androidContext(), get(), get()) }
    }
}
