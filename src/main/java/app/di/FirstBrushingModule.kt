/*
 * Registers the two view models of the first-brushing flow with Koin. The intro view model gets
 * Dispatchers.Default directly, and the summary view model gets a presenter built inline from
 * three resolved dependencies.
 */
package app.di

import com.philips.cdp.ohc.tuscany.assess_and_improve.view_models.FirstBrushingIntroViewModel
import com.philips.cdp.ohc.tuscany.assess_and_improve.view_models.FirstBrushingSummaryViewModel
import com.philips.cdp.ohc.tuscany.brushing.summary.BrushingSummaryPresenter
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val firstBrushingModule = module {
        viewModel { FirstBrushingIntroViewModel(dispatcher = Dispatchers.Default) }
        viewModel {
            // The presenter is constructed here rather than registered, so each summary view model
            // owns a new BrushingSummaryPresenter that cannot be fetched with get() from this
            // module.
            FirstBrushingSummaryViewModel(
                taskHandler = get(),
                applicationCache = get(),
                contentResolver = get(),
                sessionManager = get(), brushingSummaryPresenter = BrushingSummaryPresenter(
                    context = get(),
                    regularUseDataRepo = get(),
                    streakHelper = get()
                ),
                sharedPreferencesHelper = get(), plfPim = get()
            )
        }
    }
