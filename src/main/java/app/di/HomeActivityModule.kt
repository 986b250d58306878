/*
 * Registers the home screen's Koin bindings. Presenters, the navigation holder and the upgrade
 * service are singles shared by every consumer, while the view models and MLDownloadService are
 * factories built anew on each request. The two activity view models draw on these singles plus
 * types registered in other modules, and they also construct some collaborators inline for their
 * own use.
 */
package app.di

import android.content.ContentResolver
import app.blocking.BlockingTaskManager
import app.blocking.BlockingTaskManagerImpl
import app.brushing2.SessionManager2
import mlmodel.MLDownloadService
import popupnotification.PopupNotificationDispatcher
import com.philips.cdp.ohc.remoteconfig.ConfigSource
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.ContentFulHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisablePendingSetUpHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartManualConnectSetUpHelper
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import com.philips.cdp.ohc.tuscany.config.ConfigFactory
import com.philips.cdp.ohc.tuscany.config.VersionConfigProvider
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.main.BottomNavViewModel
import com.philips.cdp.ohc.tuscany.main.HomeActivityViewModel
import com.philips.cdp.ohc.tuscany.main.HomeBlockingTaskActivityViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.main.HomeVentureActivityViewModel
import com.philips.cdp.ohc.tuscany.main.PopupNotificationViewModel
import com.philips.cdp.ohc.tuscany.main.presenters.DataCoreUploadPresenter
import com.philips.cdp.ohc.tuscany.main.presenters.DbDataRepoPresenter
import com.philips.cdp.ohc.tuscany.main.presenters.LocaleUploadPresenter
import com.philips.cdp.ohc.tuscany.upgrade.AppUpgradeServiceImpl
import com.philips.cdp.ohc.tuscany.upgrade.MandatoryAppUpgrade
import com.philips.cdp.ohc.tuscany.upgrade.UpgradeService
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

object HomeActivityModule {
    @JvmStatic
    val module: Module
        get() = viewModelModule

    /**
     * createdAtStart = false keeps every single here lazy: each one is built on its first get, not
     * when Koin starts.
     */
    private val viewModelModule = module(createdAtStart = false) {
        defineBindings(this)
    }

    private fun defineBindings(module : Module) {
        module.single { HomeNavigation() }
        module.single { DataCoreUploadPresenter(get<BackendCommunicator>()) }
        // Registered under the interface type only, so get<BlockingTaskManager>() resolves it but
        // a request for BlockingTaskManagerImpl would not.
        module.single<BlockingTaskManager> { BlockingTaskManagerImpl.create() }
        // One instance answers both get<AppUpgradeServiceImpl>(), which
        // HomeBlockingTaskActivityViewModel uses, and get<UpgradeService>().
        module.single { AppUpgradeServiceImpl() } bind UpgradeService::class
        // A new service per resolution, so each HomeActivityViewModel gets its own;
        // androidContext() throws if Koin was started without an Android context.
        module.factory { MLDownloadService(androidContext()) }
        module.factory {
            // LocaleUploadPresenter is built inline rather than resolved, so each view model owns
            // a fresh one running on Dispatchers.IO, while DataCoreUploadPresenter is the shared
            // single.
            HomeActivityViewModel(
                get<DataCoreUploadPresenter>(),
                LocaleUploadPresenter(get<SharedPreferencesHelper>(), get<BackendCommunicator>(), Dispatchers.IO),
                get<ZalvoriaConsentManager>(),
                get<MLDownloadService>(),
                get<SharedPreferencesHelper>(),
                get<CocoStatus>(),
                get<ContentFulHelper>(),
                get<DartDisablePendingSetUpHelper>(),
                get<DartManualConnectSetUpHelper>(),
                get<CoCoManager>(),
                get<ProductConfig>()
            )
        }
        module.factory {
            // Shared singles are mixed with objects made per call (DbDataRepoPresenter,
            // VersionConfigProvider, MandatoryAppUpgrade); the trailing dispatchers fill
            // parameters by position, IO before Default. Any type requested here must be
            // registered in the running Koin application, or get throws when this factory runs.
            HomeBlockingTaskActivityViewModel(
                DbDataRepoPresenter(get<TaskHandler>(), get<ContentResolver>()),
                get<SharedPreferencesHelper>(),
                get<BlockingTaskManager>(),
                VersionConfigProvider(get<SharedPreferencesHelper>(), get<ConfigFactory>()),
                get<HomeVentureActivityViewModel>(),
                MandatoryAppUpgrade(Dispatchers.IO),
                get<SessionManager2>(),
                get<CoCoManager>(),
                get<DataCoreUploadPresenter>(),
                get<ZalvoriaConsentManager>(),
                get<ProductConfig>(),
                get<ConfigSource>(),
                get<AppUpgradeServiceImpl>(),
                Dispatchers.IO,
                Dispatchers.Default
            )
        }
        // Both popup and bottom-nav view models are factories, so each request yields a new
        // instance.
        module.factory { PopupNotificationViewModel(get<PopupNotificationDispatcher>()) }
        module.factory { BottomNavViewModel() }
    }
}
