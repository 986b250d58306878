/*
 * Tells Koin how to build the home screen's presenters, rules use cases and view models, plus two
 * shared singletons. Presenters and use cases are factories, so HomeFragmentViewModel gets fresh
 * instances each time Koin builds it. The two singles are created once per Koin container, and
 * every consumer shares them. Coroutine dispatchers and MainScope instances are passed in here
 * rather than picked inside the classes. Any type requested with get but not defined here must be
 * registered by another loaded module, or Koin throws when the consumer is first resolved.
 */
package app.di

import app.account.DeleteAccountTextViewModel
import app.account.DeleteAccountViewModel
import android.content.Context
import app.blocking.BlockingTaskManager
import nebraska.elvivik.BrushHeadResolver
import app.brushing2.SessionManager2
import app.cloud.InAppNotificationController
import com.philips.cdp.ohc.remoteconfig.HomeCategoryProvider
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.AppLifecycleObserver
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisableSetUpHelper
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim
import com.philips.cdp.ohc.tuscany.config.ConfigFactory
import com.philips.cdp.ohc.tuscany.config.MapConfigProvider
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.ContentFulExpandedViewModel
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.CardsGroupModelContainer
import com.philips.cdp.ohc.tuscany.home.HomeFragmentViewModel
import com.philips.cdp.ohc.tuscany.home.presenters.Bucket2TutorialsPresenter
import com.philips.cdp.ohc.tuscany.home.presenters.GreetingsPresenter
import com.philips.cdp.ohc.tuscany.home.presenters.NotificationPresenter
import com.philips.cdp.ohc.tuscany.home.presenters.PlainTextPresenter
import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket3RulesUseCase
import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket4RulesUseCase
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightRulesManager
import com.philips.cdp.ohc.tuscany.new_feature.NewFeatureHelper
import com.philips.cdp.ohc.tuscany.new_feature.viewmodels.NewFeatureViewModel
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.tuscany.regular_use.week.WeeklyBrushingRulesUseCase
import com.philips.cdp.ohc.tuscany.regular_use.week.dayview.DayViewPresenter
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter.WeekViewPresenter
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.productcard.DeviceStateManager
import app.productcard.DeviceStateManagerImpl
import app.productcard.ProductCardViewModel
import app.elvivik.support.DateTimeProvider
import app.types.PendingInsightExecutor

/** Koin definitions for the home screen presenters, rules use cases and related view models. */
val homeModule = module {
    // Each request for a GreetingsPresenter runs this block again and builds a new presenter bound
    // to the main dispatcher.
    factory {
        GreetingsPresenter(
            get<Context>(),
            get<CoCoManager>(),
            get<SharedPreferencesHelper>(),
            Dispatchers.Main,
            get<ProductConfig>()
        )
    }
    // Uses the Default dispatcher, unlike the other presenters, which take Main or IO here.
    factory {
        NotificationPresenter(Dispatchers.Default)
    }
    factory {
        Bucket2TutorialsPresenter(
            Dispatchers.Main,
            get<SharedPreferencesHelper>(),
            get<BrushHeadResolver>()
        )
    }
    // Takes both IO and Main, in that order, so positional order decides which dispatcher each
    // constructor parameter receives.
    factory {
        PlainTextPresenter(Dispatchers.IO, Dispatchers.Main)
    }
    // MainScope() runs on every factory call, so each Bucket3RulesUseCase owns its own
    // main-dispatcher scope. DateTimeProvider is built directly rather than through get, so a Koin
    // override cannot replace it.
    factory {
        Bucket3RulesUseCase(
            get<InsightRulesManager>(),
            get<ReportDataSource>(),
            get<SharedPreferencesHelper>(),
            Dispatchers.IO,
            MainScope(),
            DateTimeProvider()
        )
    }
    // Like Bucket3, each instance gets a new MainScope. It takes no ReportDataSource or IO
    // dispatcher.
    factory {
        Bucket4RulesUseCase(
            get<InsightRulesManager>(),
            get<SharedPreferencesHelper>(),
            MainScope()
        )
    }
    factory {
        WeeklyBrushingRulesUseCase(
            get<InsightRulesManager>(),
            get<ReportDataSource>(),
            get<SharedPreferencesHelper>(),
            Dispatchers.IO,
            MainScope()
        )
    }
    // As a single, one NewFeatureHelper and its one CardsGroupModelContainer are shared by every
    // NewFeatureViewModel. Any state it holds therefore outlasts any one view model.
    single {
        NewFeatureHelper(CardsGroupModelContainer(), get<SharedPreferencesHelper>())
    }
    // Each of its factory-defined dependencies is built anew when Koin creates this view model.
    // The constructor is positional, so the order of these sixteen arguments must match its
    // parameters.
    viewModel {
        HomeFragmentViewModel(
            get<SharedPreferencesHelper>(),
            get<GreetingsPresenter>(),
            get<NotificationPresenter>(),
            get<Bucket2TutorialsPresenter>(),
            get<InAppNotificationController>(),
            get<DayViewPresenter>(),
            get<WeekViewPresenter>(),
            get<Bucket3RulesUseCase>(),
            get<Bucket4RulesUseCase>(),
            get<PendingInsightExecutor>(),
            get<ApplicationCache>(),
            get<HomeCategoryProvider>(),
            get<ConfigFactory>(),
            get<ProductConfig>(),
            get<PlainTextPresenter>(),
            Dispatchers.Default
        )
    }
    viewModel {
        DeleteAccountViewModel(
            get<CoCoManager>(),
            get<SharedPreferencesHelper>(),
            get<ApplicationCache>(),
            get<PlfPim>(),
            get<MapConfigProvider>(),
            get<DartDisableSetUpHelper>()
        )
    }
    viewModel {
        DeleteAccountTextViewModel(get<CoCoManager>(), get<SharedPreferencesHelper>())
    }
    viewModel {
        ContentFulExpandedViewModel(
            get<SharedPreferencesHelper>(),
            get<SessionManager2>(),
            Dispatchers.IO
        )
    }
    viewModel {
        NewFeatureViewModel(
            get<SharedPreferencesHelper>(),
            get<NewFeatureHelper>(),
            Dispatchers.IO
        )
    }
    // Bound to the DeviceStateManager interface, so consumers must request that type, since a
    // request for DeviceStateManagerImpl does not match this definition. It is built once through
    // the create method.
    single<DeviceStateManager> {
        DeviceStateManagerImpl.create(
            get<SharedPreferencesHelper>(),
            get<BlockingTaskManager>(),
            get<AppLifecycleObserver>()
        )
    }
    // Needs no injected dependencies, so it resolves without any other definition in the graph.
    viewModel {
        ProductCardViewModel()
    }
}
