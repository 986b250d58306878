/*
 * Sets up dependency injection with Koin for the Android app. A few modules are declared here,
 * merged with modules defined elsewhere, and started against the application context by
 * createKoinApplication. LazyDependencies gives code that is not injected lazily resolved
 * accessors to the same graph. Each accessor fetches its instance on first read and caches it, so
 * createKoinApplication must run before any Koin-backed property of dependencies is first read.
 */
package app.di

import android.content.Context
import com.philips.cdp.ohc.remoteconfig.ConfigSource
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisableSetUpHelper
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.SessionTokenRefresher
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAuthSatkJanrain
import com.philips.cdp.ohc.tuscany.coco.plf.PlfCatk
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.ContentLikeViewModel
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.tuscany.splash_screen.SplashScreenActivityViewModel
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightContainerHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.multiplatform.multiplatformModule
import app.payers.di.PayersModules
import app.handle.HandleDetailsManager
import app.login.LoginResultPresenter
import app.login.LoginSession
import app.elvivik.support.AppCacheHelper
import app.device2.ZalvoriaScanManager
import greeting.content.GreetingViewModel
import nebraska.elvivik.BrushHeadDictionary
import nebraska.elvivik.BrushHeadResolver
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mlmodel.PytorchClassifier
import org.koin.mp.KoinPlatformTools

/**
 * Holds both the module list used at startup and the one shared LazyDependencies instance that
 * non-injected code reads from.
 */
object AppKoinModules {

    /**
     * Every property except sensorController resolves its type from Koin on first access and keeps
     * that instance for the object's lifetime. Reading one before Koin is started fails, because
     * getKoin relies on the global context that startKoin sets.
     */
    class LazyDependencies : KoinComponent {
        /**
         * Every accessor uses Koin's platform default lazy mode, so how a concurrent first read
         * behaves follows that default.
         */
        val mainActivity by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<HomeNavigation>()
        }
        val regularUseReport by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<ReportDataSource>()
        }
        val handleDetailsManager by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<HandleDetailsManager>()
        }
        val brushHeadResolver by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<BrushHeadResolver>()
        }
        val preferences by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<SharedPreferencesHelper>()
        }
        val coCoManager by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<CoCoManager>()
        }
        private val appInfra by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<PlfAppInfra>()
        }
        val plfCatk by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<PlfCatk>()
        }
        val plfAuthSatkJanrain by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<PlfAuthSatkJanrain>()
        }
        val plfPim by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<PlfPim>()
        }
        val cocoStatus by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<CocoStatus>()
        }
        val communication by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<SessionTokenRefresher>()
        }
        val remoteConfig by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<ProductConfig>()
        }
        val remoteConfigSettings by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<ConfigSource>()
        }
        val insightContainerHelper by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<InsightContainerHelper>()
        }
        val zalvoriaConsents by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<ZalvoriaConsentManager>()
        }
        val zalvoriaScanManager by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<ZalvoriaScanManager>()
        }
        val deviceRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<ZalvoriaScanManager>()
        }
        val dartDisableSetUpHelper by lazy(KoinPlatformTools.defaultLazyMode()) {
            getScopeOrRoot().get<DartDisableSetUpHelper>()
        }

        /**
         * The on-device classifier that brushing sensor data runs through; release frees its model.
         */
        val sensorController by lazy(KoinPlatformTools.defaultLazyMode()) {
            // Does not touch Koin, so this property can be read even before createKoinApplication
            // runs.
            PytorchClassifier.getInstance()
        }

        /**
         * Starts the upload of the stored sessions.
         */
        fun interface SessionUpload {
            fun upload()
        }

        /**
         * Hands the stored sessions to the backend client, which uploads them once it is ready.
         */
        fun sessionUploader(): SessionUpload = SessionUpload {
            // Resolves the Context and the backend client again on each upload call rather than
            // capturing them when sessionUploader is called.
            AppCacheHelper.getBackendClient(getScopeOrRoot().get<Context>()).triggerUploadIfReady()
        }

        // Uses the component's own scope when it has one, otherwise the root scope.
        @OptIn(KoinInternalApi::class)
        private fun getScopeOrRoot(): Scope {
            val component: KoinComponent = this
            // LazyDependencies is a final class that does not implement KoinScopeComponent, so for
            // this class the branch always falls through to the root scope.
            return if (component is KoinScopeComponent) {
                component.scope
            } else {
                getKoin().scopeRegistry.rootScope
            }
        }
    }

    /**
     * Because this single instance caches each resolved value, every caller that reads the same
     * property sees the same object.
     */
    val dependencies = LazyDependencies()

    private val dataServiceModule = module {
        // A single, so one HandleDetailsManager exists per Koin application. Its client comes from
        // androidContext(), which only works because createKoinApplication registers the context
        // first.
        single<HandleDetailsManager> {
            val prefs: SharedPreferencesHelper = get()
            val client: BackendCommunicator = AppCacheHelper.getBackendClient(androidContext())
            HandleDetailsManager(prefs, client)
        }
    }

    private val splashModule = module {
        // A factory, so every request builds a new view model. The IO dispatcher is passed in
        // explicitly rather than resolved from Koin.
        factory<SplashScreenActivityViewModel> {
            val preferencesHelper: SharedPreferencesHelper = get()
            val infraDep: PlfAppInfra = get()

            SplashScreenActivityViewModel(
                preferencesHelper,
                infraDep,
                Dispatchers.IO
            )
        }
    }

    private val sessionModule = module {
        // The five get() calls take their types from the constructor parameters. Each type must
        // have a binding in some module, or resolution fails the first time this single is
        // requested.
        single<LoginResultPresenter> {
            LoginResultPresenter(get(), get(), get(), get(), get())
        }
        // A factory, so each injection point gets a separate LoginSession.
        factory {
            LoginSession(get(), get(), get())
        }
    }

    private val feedModule = module {
        factory {
            ContentLikeViewModel(get())
        }
    }

    private val contentfulModule = module {
        factory {
            GreetingViewModel(get(), get(), Dispatchers.IO)
        }
    }

    private val remoteConfigServiceModule = module {
        // Depends on a ProductConfig binding supplied by another module in allModules. Package
        // name and resources come from the Android context set at startup.
        single {
            val packageName = androidContext().packageName
            val resources = androidContext().resources
            val configSource = get<ProductConfig>()
            BrushHeadResolver(
                BrushHeadDictionary(
                    packageName = packageName,
                    resources = resources,
                    productConfig = configSource
                )
            )
        }
    }

    /**
     * Being a getter, this builds a fresh list, and calls moduleTagging() again, on every access;
     * createKoinApplication reads it once.
     */
    private val allModules: List<Module>
        get() = listOf(
            streaksModule,
            bhmModule,
            brushingModule,
            insightsModule,
            contentFulModule,
            dartModule,
            InsightModule.module,
            viewModelModule,
            feedModule,
            firstBrushingModule,
            OhcDiModule.module,
            dataServiceModule,
            HomeActivityModule.module,
            appModule,
            homeModule,
            contentfulModule,
            moduleTagging(),
            remoteConfigServiceModule,
            remoteConfigModule,
            onboardingModule,
            SupportModule.module,
            regularUseModule,
            splashModule,
            sessionModule
        )


    /**
     * startKoin installs a global Koin context, so this should run once, early in the
     * application's lifecycle, before anything reads dependencies. A second start of the global
     * context throws.
     */
    fun createKoinApplication(applicationContext: Context): KoinApplication {
        val koin = startKoin {
            this.androidContext(applicationContext)
            // Concatenates three lists into one modules call, so definitions from this file, the
            // multiplatform module and the payer modules share one graph and can resolve each
            // other.
            modules(allModules + multiplatformModule() + PayersModules.modules)

        }
        return koin
    }

}
