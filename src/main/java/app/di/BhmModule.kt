package app.di

import com.philips.cdp.ohc.tuscany.bhm.BhmViewModel
import com.philips.cdp.ohc.tuscany.bhm.ElviVikReplacer
import com.philips.cdp.ohc.tuscany.bhm.SmartBhmViewModel
import elvivik.ElviVikDashboardViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val bhmModule = module {
        viewModel { BhmViewModel(dataSource = get(), dispatcher = Dispatchers.Main) }
        viewModel {
            // Each get() is resolved by parameter type when the view model is first requested, so
            // a missing binding fails then rather than at startup.
            SmartBhmViewModel(
                elviVikResolver = get(),
                navigation = get(),
                cache = get(),
                sharedPreference = get(),
                taskHandler = get(),
                contentResolver = get(),
                elviVikManager = get(),
                notificationController = get(),
                remoteConfig = get(),
                backendCommunicator = get(),
                reportDataSource = get(),
                insightContainerHelper = get()
            )
        }
        viewModel {
            // Declared with viewModel, so each owner gets its own ElviVikReplacer, separate from
            // the one SmartBhmViewModel is given.
            ElviVikReplacer(
                sharedPreference = get(),
                cache = get(),
                taskHandler = get(),
                contentResolver = get()
            )
        }
        
        viewModel {
            ElviVikDashboardViewModel(
                elviVikResolver = get(),
                cache = get(),
                contentResolver = get(),
                productConfig = get()
            )
        }
    }
