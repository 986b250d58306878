/*
 * Registers the app's Koin bindings: shared helpers for product, firmware and data extraction, a
 * shared IO coroutine scope, and factories for screen view models. Nothing is built when the
 * module loads. Koin runs each lambda the first time its type is requested and resolves every
 * get() by the expected parameter type from the modules loaded into the same container, so a
 * dependency that is not registered makes that request fail.
 */
package app.di

import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.data_extraction.manager.DataExtractionManager
import com.philips.cdp.ohc.tuscany.data_extraction.manager.DataExtractionOperations
import com.philips.cdp.ohc.tuscany.gdpr.ConsentViewModel
import com.philips.cdp.ohc.tuscany.menu.dpvisit.CalendarEventReader
import com.philips.cdp.ohc.tuscany.menu.dpvisit.MyDPAppointmentsViewModel
import com.philips.cdp.ohc.tuscany.menu.guided_brushing_settings.GuidedSettingsViewModel
import com.philips.cdp.ohc.tuscany.menu.product_details.ProductCtnResolver
import com.philips.cdp.ohc.tuscany.menu.product_details.ProductDetailViewModel
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareAssetManager
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareUpdateViewModel
import com.philips.cdp.ohc.tuscany.menu.settings.SettingsViewModel
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleSessionHelper
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.brushing2.SessionManager2
import app.elvivik.support.TuscanyUtils
import app.dart.domain.MomentFilterUseCase
import app.dart.domain.MomentUseCase
import cache.CacheViewModel
import menu.MenuViewModel
import ui.library.TutorialsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {
    // A single is one shared instance for the whole container, and androidContext() works only
    // when Koin was started with an Android context.
    single<ProductCtnResolver> {
        ProductCtnResolver(
            androidContext(),
            get<SharedPreferencesHelper>(),
            get<ProductConfig>()
        )
    }
// Firmware Update Helper
    single<FirmwareAssetManager> { FirmwareAssetManager(androidContext(), get<SharedPreferencesHelper>()) }
    // Bound under the interface type, so callers must ask for DataExtractionOperations, because a
    // request for DataExtractionManager itself finds no definition.
    single<DataExtractionOperations> {
        DataExtractionManager(
            androidContext(), get<CoCoManager>(), get<MomentUseCase>(),
            get<ApplicationCache>(), get<MomentFilterUseCase>(),get(),
            get()
        )
    }
    // Factories build a new view model on every request, so these bindings share no view model
    // state between screens.
    factory<MenuViewModel> { MenuViewModel(get(), get(), get(), get(), get()) }
    factory<MyDPAppointmentsViewModel> { MyDPAppointmentsViewModel(get(), get(), get(), CalendarEventReader(get())) }
    factory<SettingsViewModel> { SettingsViewModel(get(), get(),get(),get<SessionManager2>()) }
    // TuscanyUtils.getHandleFeature() runs again for each view model created.
    factory<GuidedSettingsViewModel> { GuidedSettingsViewModel(TuscanyUtils.getHandleFeature(), get(), get(), get(), get()) }
    // BleSessionHelper is built inline, so each ConsentViewModel gets its own helper.
    factory<ConsentViewModel> { ConsentViewModel(BleSessionHelper(get(), ), get(), get(),get()) }
    factory<CacheViewModel> { CacheViewModel(get()) }
    factory<ProductDetailViewModel> { ProductDetailViewModel(get(),get(),get(),get(),get(),get(),get(),get(),get(),get(),get()) }
    factory<FirmwareUpdateViewModel> { FirmwareUpdateViewModel(get<SessionManager2>(),get<ApplicationCache>(),get(),get(),get()) }
    factory<TutorialsViewModel> {
        TutorialsViewModel(get(), get<SharedPreferencesHelper>())
    }
    // Every consumer asking for CoroutineScope receives this same scope, and its coroutines run on
    // the IO dispatcher.
    single<CoroutineScope> { CoroutineScope(Dispatchers.IO) }
}
