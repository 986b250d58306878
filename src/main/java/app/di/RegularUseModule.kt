/*
 * Registers with Koin the regular-use report data source and the presenters and view models that
 * read it. A single RegularUseDataRepoImpl is also bound as ReportDataSource, so a get() for
 * either type returns the same instance. Presenters are singletons shared across screens, while
 * each viewModel entry builds a new instance for each owner. Every get() is resolved by the
 * parameter's type, from this module or another loaded one.
 */
package app.di

import com.philips.cdp.ohc.tuscany.regular_use.RegularUseViewModel
import com.philips.cdp.ohc.tuscany.regular_use.report.RegularUseDataRepoImpl
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportProcessor
import com.philips.cdp.ohc.tuscany.regular_use.week.WeeklyInsightViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.dayview.DayViewPresenter
import com.philips.cdp.ohc.tuscany.regular_use.week.dayview.DayViewViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.LastActiveBHInfoViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter.WeekViewPresenter
import org.koin.android.ext.koin.androidApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import monthview.ui.MonthViewModel
import brabevex.MonthWeekViewModel
import brabevex.MonthWeekPresenter
import app.onboarding.model.ItemsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import progressreport.MonthCalendarBuilder
import progressreport.ReportDataProvider
import ui.weekview.WeekViewViewModel

/**
 * Module for the weekly brushing chart, calendar and related view models.
 */
val regularUseModule = module {
    // Created lazily on first request and then reused, so the MainScope and the ReportProcessor
    // here are each built only once.
    single {
        RegularUseDataRepoImpl(
            sharedPreferencesHelper = get(),
            coroutineScope = MainScope(),
            dispatcher = Dispatchers.IO,
            regularUseReportProcessor = ReportProcessor(
                taskHandler = get(), resolver = get(),
                dataCoreManager = get(),
                brushHeadManager = get(),

                )
        )
    }.bind<ReportDataSource>()
    // Its first dependency is resolved by type; its work is given the Main dispatcher.
    single { WeekViewPresenter(get(), dispatcher = Dispatchers.Main) }
    single { ReportDataProvider(regularUseDataRepo = get(), ) }
    single { MonthWeekPresenter(regularUseDataRepo = get()) }
    // Built through a factory function rather than the constructor, with its work on the Default
    // dispatcher.
    single {
        DayViewPresenter.create(
            context = get(),
            applicationCache = get(),
            regularUseDataRepo = get(),
            coroutineDispatcher = Dispatchers.Default
        )
    }
    viewModel { RegularUseViewModel(get(), get()) }
    viewModel { WeeklyInsightViewModel(get(), get(), get()) }
    viewModel { DayViewViewModel(get()) }
    viewModel { WeekViewViewModel(get(), get(), get(), get()) }
    // The MonthCalendarBuilder is made here, so each MonthViewModel gets its own builder instead
    // of a shared one.
    viewModel { MonthViewModel(get(), get(), MonthCalendarBuilder()) }
    viewModel { MonthWeekViewModel(get(), get()) }
    viewModel { ItemsViewModel() }
    // The two dispatchers are fixed at positions three and five and are not taken from the
    // container.
    viewModel {
        // Arguments are positional, so their order must follow the constructor. androidApplication() receives the
        // current Koin scope.
        LastActiveBHInfoViewModel(
            get(),
            get(),
            Dispatchers.IO,
            get(),
            Dispatchers.Default,
            androidApplication(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
