/*
 * Declares Koin bindings for the brushing screens. Each factory builds a fresh view model on every
 * injection, and only BrushingOverviewLimiter is kept as a single shared instance. Each get()
 * argument is resolved by type from modules loaded into the same Koin graph, so those modules must
 * be started alongside this one.
 */
package app.di

import app.brushing.BrushingOverviewLimiter
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.brushing.live.advance.AdvanceBrushingViewModel
import com.philips.cdp.ohc.tuscany.brushing.live.advance.BatteryAlertViewModel
import com.philips.cdp.ohc.tuscany.brushing.live.advance.DeviceSearchViewModel
import com.philips.cdp.ohc.tuscany.brushing.nurturing.NurturingViewModel
import com.philips.cdp.ohc.tuscany.brushing.summary.BrushingSummaryPresenter
import com.philips.cdp.ohc.tuscany.brushing.summary.BrushingSummaryViewModel
import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensity
import com.philips.cdp.ohc.tuscany.handle_controls.settings.Intensity
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeChange
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedback
import com.philips.cdp.ohc.tuscany.handle_controls.ui.HandleControlsViewModel
import com.philips.cdp.ohc.tuscany.handle_controls.ui.ModeSelectionViewModel
import org.koin.android.ext.koin.androidApplication
import meldadex.MolarLocationSettingViewModel
import meldadex.MolarLocationSettingAnalytics
import org.koin.dsl.module
import app.elvivik.support.TuscanyUtils
import app.dranolor.InvalidChargerViewModel

/** Koin module with the Tuscany brushing view models and helpers. */
val brushingModule = module {
    // The thirteen get() calls must match the constructor's parameter count, and each is resolved
    // by type.
    factory {
        BleActivityViewModel(
            get(), get(), get(), get(),
            get(), get(), get(), get(), get(),
            get(), get(), get(), get()
        )
    }
    // The presenter is built inline rather than registered, so each view model gets its own
    // presenter.
    factory {
        BrushingSummaryViewModel(
            get(), get(), BrushingSummaryPresenter(get(), get(), get()), get(),
            get()
        )
    }
    // getHandleFeature() runs on every resolution, not once when the module loads.
    factory { MolarLocationSettingViewModel(get(), TuscanyUtils.getHandleFeature(), MolarLocationSettingAnalytics(get())) }
    factory { DeviceSearchViewModel() }
    factory { BatteryAlertViewModel(get()) }
    factory { NurturingViewModel(get()) }
    // androidApplication() needs the Android context given at Koin startup. These settings objects
    // are created anew for each view model and are not shared with HandleControlsViewModel.
    factory {
        AdvanceBrushingViewModel(get(), AdaptiveIntensity(androidApplication()),
            ScrubbingFeedback(androidApplication()), Intensity(androidApplication()), ModeChange(androidApplication()))
    }
    factory { HandleControlsViewModel(
            AdaptiveIntensity(androidApplication()),
            ScrubbingFeedback(androidApplication()),
            Intensity(androidApplication()),
            ModeChange(androidApplication())) }
    factory { ModeSelectionViewModel(ModeChange(androidApplication()), get()) }
    factory { InvalidChargerViewModel(get(), get(), get()) }
    // One limiter is shared by every consumer for the lifetime of the Koin graph.
    single { BrushingOverviewLimiter(get()) }
}
