/*
 * Registers four Koin view model definitions for brush-head screens. Each constructor argument
 * comes from get(), which looks up a definition in the running Koin application. BhmViewModel is
 * the only one given a dispatcher, and it receives Dispatchers.Main directly rather than from
 * get().
 */
package app.di

import com.philips.cdp.ohc.tuscany.bhm.BhmViewModel
import com.philips.cdp.ohc.tuscany.bhm.BrushHeadReplacer
import com.philips.cdp.ohc.tuscany.bhm.SmartBhmViewModel
import elvivik.BrushHeadDashboardViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val bhmModule = module {
        // viewModel gives one instance per ViewModelStoreOwner, which survives configuration
        // changes and is cleared together with its owner.
        viewModel { BhmViewModel(regularUseDataRepo = get(), coroutineDispatcher = Dispatchers.Main) }
        viewModel {
            // Each get() is matched to the parameter's declared type. If no definition exists for
            // that type, resolution throws when the view model is first requested, not when this
            // module is loaded.
            SmartBhmViewModel(
                nebraskaInfo = get(),
                homeNavigation = get(),
                applicationCache = get(),
                sharedPreferencesHelper = get(),
                taskHandler = get(),
                contentResolver = get(),
                brushHeadManager = get(),
                inAppNotificationManager = get(),
                productConfig = get(),
                dataCoreManager = get(),
                regularUseDataRepo = get(),
                insightContainerHelper = get()
            )
        }
        viewModel {
            // Because the replacer is registered through viewModel, its lifetime follows its owner
            // in the same way as the view models around it.
            BrushHeadReplacer(
                sharedPreferencesHelper = get(),
                applicationCache = get(),
                taskHandler = get(),
                contentResolver = get()
            )
        }
        
        viewModel {
            BrushHeadDashboardViewModel(
                nebraskaInfo = get(),
                applicationCache = get(),
                contentResolver = get(),
                productConfig = get()
            )
        }
    }
