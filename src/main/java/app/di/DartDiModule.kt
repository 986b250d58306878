/*
 * Registers with Koin how to build the Dart setup helpers and the view models that use them. Every
 * entry is a factory, so each request builds a new object and resolves its constructor arguments
 * from the graph at that moment. The helpers are built from the domain use cases plus
 * SharedPreferencesHelper. The skill-setup and brush-head settings view models then pull those
 * helpers back out of this same module, so the helper definitions must stay registered for them to
 * resolve.
 */
package app.di

import app.brushing2.SessionManager2
import app.cloud.InAppNotificationController
import app.dart.domain.AuthorizationUseCase
import app.dart.domain.ConfigUseCase
import app.dart.domain.ConsentUseCase
import app.dart.domain.DashReplenishmentUseCase
import app.dart.domain.FederationUseCase
import app.dart.domain.ProductRegistrationQueryUseCase
import app.dart.domain.ProductRegistrationUseCase
import app.dart.domain.SubscriptionUseCase
import app.helpers.RetrofitFactory
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSetupStateViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSignUpViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSkillSetupViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.DeviceAvailabilityViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisablePendingSetUpHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisableSetUpHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartEnableSetUpHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartManualConnectSetUpHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartProductStatusHelper
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.home.presenters.PlainTextPresenter
import com.philips.cdp.ohc.tuscany.menu.settings.BrushHeadReorderSettingsViewModel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.koin.dsl.module

/**
 * This is only a list of definitions. Nothing is built until something asks Koin for one of these
 * types, and a get for a type that is not registered in the loaded graph fails at that point, not
 * when the module loads.
 */
val dartModule = module {

    // Each request gets its own RetrofitFactory; none is shared between callers.
    factory {
        RetrofitFactory()
    }

    factory {
        // Arguments are positional and each get names its type explicitly, so their order has to
        // follow the constructor. The disable helpers below take the same use cases in a different
        // order, so an argument list copied between blocks will not compile.
        DartEnableSetUpHelper(
            get<AuthorizationUseCase>(), get<FederationUseCase>(), get<ProductRegistrationQueryUseCase>(),
            get<SubscriptionUseCase>(), get<ConsentUseCase>(), get<ConfigUseCase>(),
            get<ProductRegistrationUseCase>(), get<DashReplenishmentUseCase>(),
            get<SharedPreferencesHelper>()
        )
    }

    factory {
        DartDisableSetUpHelper(
            get<AuthorizationUseCase>(),
            get<ProductRegistrationQueryUseCase>(), get<FederationUseCase>(),
            get<SubscriptionUseCase>(), get<ConsentUseCase>(), get<ProductRegistrationUseCase>(),
            get<ConfigUseCase>(), get<DashReplenishmentUseCase>(), get<SharedPreferencesHelper>()
        )
    }

    factory {
        DartManualConnectSetUpHelper(
            get<AuthorizationUseCase>(),
            get<ProductRegistrationQueryUseCase>(), get<FederationUseCase>(),
            get<ConfigUseCase>(),
            get<ProductRegistrationUseCase>(), get<DashReplenishmentUseCase>(),
            get<SharedPreferencesHelper>()
        )
    }

    factory {
        DartDisablePendingSetUpHelper(
            get<AuthorizationUseCase>(),
            get<ProductRegistrationQueryUseCase>(), get<FederationUseCase>(),
            get<SubscriptionUseCase>(), get<ConsentUseCase>(), get<ProductRegistrationUseCase>(),
            get<ConfigUseCase>(), get<DashReplenishmentUseCase>(), get<SharedPreferencesHelper>()
        )
    }

    factory {
        DartProductStatusHelper(
            get<AuthorizationUseCase>(), get<FederationUseCase>(),
            get<ProductRegistrationQueryUseCase>(), get<SubscriptionUseCase>(),
            get<ConfigUseCase>(), get<ProductRegistrationUseCase>(),
            get<DashReplenishmentUseCase>(), get<SharedPreferencesHelper>()
        )
    }


    // A new view model per request, built around whatever SessionManager2 the graph provides.
    factory { DeviceAvailabilityViewModel(get<SessionManager2>()) }

    factory {
        DartSetupStateViewModel(
            get<SharedPreferencesHelper>()
        )
    }

    factory {
        // DartEnableSetUpHelper and DartProductStatusHelper come from the factories above. Each
        // view model therefore gets its own fresh helper instances rather than sharing helper
        // state with another caller.
        DartSkillSetupViewModel(
            get<ProductConfig>(), get<DartEnableSetUpHelper>(),
            get<DartProductStatusHelper>(), get<InAppNotificationController>(), get<CoCoManager>(),
            get<SharedPreferencesHelper>()
        )
    }

    factory {
        // The DartDisableSetUpHelper here is also built fresh per request, separate from any
        // instance held elsewhere.
        BrushHeadReorderSettingsViewModel(
            get<SessionManager2>(), get<SharedPreferencesHelper>(),
            get<DartDisableSetUpHelper>(), get<CoCoManager>()
        )
    }

    factory {
        DartSignUpViewModel(
            get<PlainTextPresenter>(),
            get<SharedPreferencesHelper>(),
            get<ProductConfig>()
        )
    }

}
