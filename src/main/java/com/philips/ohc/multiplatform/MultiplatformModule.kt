/*
 * Builds one Koin module that loads the included platform module, registers one shared HttpClient,
 * wraps each backend call class in its repository and exposes the use cases. A use case resolves
 * its repository by interface; the repository's backend class in turn gets the shared client
 * through get(). Singles are created once per Koin container and reused; the factories here are
 * built anew on each injection.
 */
package com.philips.ohc.multiplatform

import app.dart.domain.AuthorizationUseCase
import app.dart.domain.ConfigUseCase
import app.dart.domain.ConsentUseCase
import app.dart.domain.DashReplenishmentUseCase
import app.dart.domain.FederationUseCase
import app.dart.domain.MomentFilterUseCase
import app.dart.domain.MomentUseCase
import app.dart.domain.ProductRegistrationQueryUseCase
import app.dart.domain.ProductRegistrationUseCase
import app.dart.domain.SubscriptionUseCase
import com.philips.ohc.multiplatform.backendcommunication.BrushingMomentParser
import com.philips.ohc.multiplatform.backendcommunication.DashReplenishmentImpl
import com.philips.ohc.multiplatform.backendcommunication.GetMomentsImpl
import com.philips.ohc.multiplatform.backendcommunication.HSDPIAMFederationImpl
import com.philips.ohc.multiplatform.backendcommunication.ManageConfigurationImpl
import com.philips.ohc.multiplatform.backendcommunication.ManageConsentImpl
import com.philips.ohc.multiplatform.backendcommunication.PHAuthorizationImpl
import com.philips.ohc.multiplatform.backendcommunication.ProductRegistrationImpl
import com.philips.ohc.multiplatform.backendcommunication.SubscriptionImpl
import com.philips.ohc.multiplatform.backendcommunication.client.HttpClientConfigurator
import com.philips.ohc.multiplatform.data.AuthorizationRepositoryImpl
import com.philips.ohc.multiplatform.data.ConfigRepositoryImpl
import com.philips.ohc.multiplatform.data.ConsentRepositoryImpl
import com.philips.ohc.multiplatform.data.DashReplenishmentRepositoryImpl
import com.philips.ohc.multiplatform.data.FederationRepositoryImpl
import com.philips.ohc.multiplatform.data.MomentFilterRepositoryImpl
import com.philips.ohc.multiplatform.data.MomentRepositoryImpl
import com.philips.ohc.multiplatform.data.ProductRegistrationRepositoryImpl
import com.philips.ohc.multiplatform.data.SubscriptionRepositoryImpl
import com.philips.ohc.multiplatform.repositories.AuthorizationRepository
import com.philips.ohc.multiplatform.repositories.ConfigRepository
import com.philips.ohc.multiplatform.repositories.ConsentRepository
import com.philips.ohc.multiplatform.repositories.DashReplenishmentRepository
import com.philips.ohc.multiplatform.repositories.FederationRepository
import com.philips.ohc.multiplatform.repositories.MomentFilterRepository
import com.philips.ohc.multiplatform.repositories.MomentRepository
import com.philips.ohc.multiplatform.repositories.ProductRegistrationRepository
import com.philips.ohc.multiplatform.repositories.SubscriptionRepository
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Koin definitions of the shared (multiplatform) layer, with the platform module of this
 * build: one HTTP client, the repositories over the backend calls, and the use cases, which are
 * factories like the app's own definitions. The backend URLs come from the AuthConfig or the
 * MomentRequest each call is given.
 */
fun multiplatformModule(): Module = module {
    // Loading this module loads the included one as well.
    includes(multiPlatformKoinModule)

    // As a single, every backend class below shares this one client; the configurator is applied
    // to it once, when the client is first resolved.
    single<HttpClient> { getHttpClient { HttpClientConfigurator.configureClient(this) } }

    // Each backend class is created inside its repository's definition rather than registered
    // itself, so it can only be reached through the repository interface; get() here resolves the
    // HttpClient.
    single<AuthorizationRepository> { AuthorizationRepositoryImpl(PHAuthorizationImpl(get())) }
    single<ConfigRepository> { ConfigRepositoryImpl(ManageConfigurationImpl(get())) }
    single<ConsentRepository> { ConsentRepositoryImpl(ManageConsentImpl(get())) }
    // A factory: each user of the repository gets its own DashReplenishmentImpl and retry count.
    factory<DashReplenishmentRepository> { DashReplenishmentRepositoryImpl(DashReplenishmentImpl(get())) }
    single<FederationRepository> { FederationRepositoryImpl(HSDPIAMFederationImpl(get())) }
    // BrushingMomentParser takes no client, so this is the one repository here that resolves no
    // HttpClient.
    single<MomentFilterRepository> { MomentFilterRepositoryImpl(BrushingMomentParser()) }
    single<MomentRepository> { MomentRepositoryImpl(GetMomentsImpl(get())) }
    single<ProductRegistrationRepository> { ProductRegistrationRepositoryImpl(ProductRegistrationImpl(get())) }
    single<SubscriptionRepository> { SubscriptionRepositoryImpl(SubscriptionImpl(get())) }

    // get() resolves by the constructor's parameter type, so each use case must take a type
    // registered here or in the included module, or Koin fails when the use case is injected.
    factory { AuthorizationUseCase(get()) }
    factory { ConfigUseCase(get()) }
    factory { ConsentUseCase(get()) }
    // Since its repository is a factory, each instance of this use case also gets its own
    // repository and DashReplenishmentImpl.
    factory { DashReplenishmentUseCase(get()) }
    factory { FederationUseCase(get()) }
    factory { MomentFilterUseCase(get()) }
    factory { MomentUseCase(get()) }
    factory { ProductRegistrationQueryUseCase(get()) }
    factory { ProductRegistrationUseCase(get()) }
    factory { SubscriptionUseCase(get()) }
}
