package app.di

import app.deviceinfo.DeviceInfo
import app.elvivik.support.DateTimeProvider
import app.types.PendingInsightExecutor
import com.philips.cdp.ohc.tuscany.coco.inapppurchase.PlfMecViewModel
import com.philips.cdp.ohc.tuscany.insights.DayChangeBroadcastReceiver
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightRulesManager
import com.philips.cdp.ohc.tuscany.main.HomeVentureActivityViewModel
import kotlinx.coroutines.Dispatchers
import menu.MenuViewModel2
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Helpers and view models of the home activity and its screens that the other modules leave out:
 * the insight rules and their day-change trigger, the venture (partner) checks, the menu, the
 * device info and the shop screen.
 */
object SupportModule {

    val module: Module
        get() = supportModule

    private val supportModule = module {
        single { DayChangeBroadcastReceiver(androidContext()) }
        // Rules run on the default dispatcher and their results are delivered on the main thread.
        single { InsightRulesManager(get(), get(), get(), Dispatchers.Default, Dispatchers.Main) }
        single { PendingInsightExecutor(get(), get(), get(), get(), get(), get(), DateTimeProvider()) }
        factory {
            HomeVentureActivityViewModel(get(), get(), get(), get(), get(), Dispatchers.IO, get(), get())
        }
        viewModel { MenuViewModel2(get(), get(), get(), get(), get()) }
        viewModel { DeviceInfo(get()) }
        viewModel { PlfMecViewModel(get(), get()) }
    }
}
