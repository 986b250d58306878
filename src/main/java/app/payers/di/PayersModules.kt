/*
 * Groups the insurer program's dependency definitions into four Koin modules: data and backend
 * access, content containers, home screen presenters and trackers, and view models. Each get()
 * resolves its dependency by type when the definition is first needed, not when the module loads.
 * Definitions can therefore depend across these modules, or on types declared in other loaded
 * modules, in any order. The list is only usable once loaded into a started Koin application that
 * has an Android context set.
 */
package app.payers.di

import com.philips.cdp.ohc.tuscany.backend.communication.onvz.InsuranceManager
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.PayersApiRequest
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.PayersValidationHandler
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.NotificationModelContainer
import com.philips.cdp.ohc.tuscany.gdpr.PermissionLoadViewModel
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.strategy.UserToPayerPrivacyStrategy
import com.philips.cdp.ohc.tuscany.payers.InsuranceContentFulViewModel
import com.philips.cdp.ohc.tuscany.payers.InsuranceUserStatusViewModel
import com.philips.cdp.ohc.tuscany.payers.PayersConsentStore
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.CardModelContainer
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.OralCareGroupModelContainer
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.InsuranceViewModelContainer
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.PayerStreakDetailContainer
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.PayerStreakItemContainer
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.PayersGreetingDetailsContainer
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.PayersGreetingTitleContainer
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.TwiceHabitModelContainer
import com.philips.cdp.ohc.tuscany.payers.home.PayersHomeMenu
import com.philips.cdp.ohc.tuscany.payers.home.PayersHomeViewModel
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.BcbsRuleExecutor
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.BcbsFormationTracker
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.DpAppointmentTracker
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.GreetingPanelTracker
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.TwiceAdayTracker
import com.philips.cdp.ohc.tuscany.payers.home.dp_panel.presenter.DpPanelPresenter
import com.philips.cdp.ohc.tuscany.payers.home.greeting_panel.presenters.PayersGreetingPresenter
import com.philips.cdp.ohc.tuscany.payers.home.oral_care.presenters.OralCareContentPanelPresenter
import com.philips.cdp.ohc.tuscany.payers.home.pendingConsents.PendingConsentController
import com.philips.cdp.ohc.tuscany.payers.home.presenters.TwiceHabitPresenter
import com.philips.cdp.ohc.tuscany.payers.home.retailerFlow.PayersRetailerHomeViewModel
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentViewModel
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentsStoreHandlerCreator
import com.philips.cdp.ohc.tuscany.payers.insurance.id_validation.InsuranceIdValidationViewModel
import com.philips.cdp.ohc.tuscany.payers.insurance.program_validation.ProgramValidationViewModel
import com.philips.cdp.ohc.tuscany.payers.onBoarding.PayersSuccessFrgViewModel
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import greeting.GreetingMessageController
import ixvirel.NoDataSyncPresenter
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ruleengine.RuleEngine
import toothbrush.card.ToothbrushCardPresenter

/**
 * Koin definitions of the insurer (payer) programs: validation, consents, the payer home screen
 * and its panels. The Contentful containers cache what they fetched, so they are singles.
 */
object PayersModules {

    /**
     * Singles here share preferences, consent state and insurance access across every screen that
     * injects them. androidContext() throws if Koin was started without an Android context.
     */
    private val dataModule = module {
        single { PayersPreferences(androidContext()) }
        single { PayersConsentStore() }
        single { InsuranceManager(androidContext()) }
        single { PayersApiRequest(get()) }
        single { PayersValidationHandler(androidContext(), get(), get(), get(), get()) }
        // Registers the helper that an already resolved TaskHandler owns, instead of a new
        // instance. So whatever TaskHandler the graph provides must be resolvable when this is
        // first requested.
        single { get<TaskHandler>().insuranceContainerHelper }
        single { PayersConsentsStoreHandlerCreator(get(), get(), get(), get(), get()) }
        // A factory builds a new strategy on each request, so it keeps no state between uses.
        factory { UserToPayerPrivacyStrategy(get()) }
    }

    /**
     * Each single lives as long as the Koin application, so its content stays until Koin stops.
     */
    private val contentModule = module {
        single { InsuranceViewModelContainer() }
        single { NotificationModelContainer() }
        single { CardModelContainer() }
        single { OralCareGroupModelContainer() }
        single { TwiceHabitModelContainer() }
        single { PayersGreetingDetailsContainer() }
        single { PayersGreetingTitleContainer() }
        single { PayerStreakDetailContainer() }
        single { PayerStreakItemContainer() }
    }

    private val homeModule = module {
        // A factory gives every consumer its own rule engine.
        factory { RuleEngine(androidContext()) }
        factory { GreetingMessageController(get()) }
        // This single keeps the instances its four get() calls resolved on first use. A factory
        // dependency such as a new RuleEngine is therefore held for the app's lifetime here.
        single { BcbsRuleExecutor(get(), get(), get(), get()) }
        // androidContext() is the application context, so presenters holding it do not keep an
        // activity alive.
        factory { PayersGreetingPresenter(androidContext(), get(), get(), get(), get(), get()) }
        factory { TwiceHabitPresenter(get(), get()) }
        factory { OralCareContentPanelPresenter(get(), get(), get()) }
        factory { BcbsFormationTracker(get(), get(), get()) }
        factory { DpPanelPresenter(get(), get(), get()) }
        factory { ToothbrushCardPresenter(get(), get(), get()) }
        factory { NoDataSyncPresenter(get(), get(), get()) }
        factory { TwiceAdayTracker(androidContext(), get(), get(), get(), get()) }
        factory { DpAppointmentTracker(androidContext(), get(), get(), get()) }
        factory { GreetingPanelTracker(androidContext(), get(), get()) }
        factory { PendingConsentController(get(), get(), get(), get()) }
        factory { PayersHomeMenu(get(), get(), get(), get(), get()) }
    }

    /**
     * Koin's viewModel definitions create one instance per ViewModelStoreOwner, which survives
     * configuration changes, unlike the factories above.
     */
    private val viewModelModule = module {
        // Fourteen dependencies are resolved by type, then the two dispatchers are passed
        // explicitly, IO then Default. Their positions must match the constructor's parameters.
        viewModel {
            PayersHomeViewModel(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), Dispatchers.IO, Dispatchers.Default
            )
        }
        viewModel { PayersRetailerHomeViewModel(get(), get()) }
        viewModel { PayersSuccessFrgViewModel(get(), get()) }
        viewModel { InsuranceContentFulViewModel(get(), get()) }
        viewModel { InsuranceIdValidationViewModel(get(), get(), get()) }
        viewModel { InsuranceUserStatusViewModel(get(), get(), get(), get(), get(), get(), get()) }
        viewModel { PayersConsentViewModel(get()) }
        viewModel { ProgramValidationViewModel(get()) }
        viewModel { PermissionLoadViewModel(get(), get(), get(), get()) }
    }

    /**
     * The getter builds a new list on each read, but it always holds the same four module objects.
     */
    val modules: List<Module>
        get() = listOf(dataModule, contentModule, homeModule, viewModelModule)
}
