/*
 * Builds the object graph that yields one shared FirebasePerformance instance. A caller gets a
 * Builder, passes a non-null PerfModule to withModule and calls build. The constructor then asks
 * each torvilin factory for a provider bound to that module and passes all seven to
 * FirebasePerformance_Factory. DoubleCheck wraps the result, so getSessionComponent creates the
 * instance on the first call and returns that same instance afterwards.
 */
package app.inject;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import com.google.firebase.FirebaseApp;

import torvilin.ConfigResolverFactory;
import torvilin.FirebaseAppFactory;
import torvilin.InstallationsFactory;
import torvilin.PerfModule;
import torvilin.RemoteConfigManagerFactory;
import torvilin.RemoteConfigProviderFactory;
import torvilin.SessionManagerFactory;
import torvilin.TransportFactoryProviderFactory;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.FirebasePerformance_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dagger.internal.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;

/**
 * The constructor is private, so Builder is the only way to create an instance.
 */
public final class AppComponent implements ComponentFactory {
    private Provider<FirebaseApp> firebaseAppProvider;

    private Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>>
            getRemoteConfigProvider;

    private Provider<FirebaseInstallationsApi> installationsProvider;

    private Provider<com.google.firebase.inject.Provider<TransportFactory>>
            getTransportFactoryProvider;

    private Provider<RemoteConfigManager> remoteConfigManagerProvider;

    private Provider<ConfigResolver> configResolverProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<FirebasePerformance> appStartTraceSessionComponentProvider;

    private AppComponent(PerfModule perfModuleParam) {
        initialize(perfModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The seven providers must be assigned before the last step, because
     * FirebasePerformance_Factory.create takes the provider objects themselves. DoubleCheck defers
     * the first get until getSessionComponent is called.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final PerfModule perfModuleParam) {
        this.firebaseAppProvider =
                FirebaseAppFactory.create(perfModuleParam);
        this.getRemoteConfigProvider =
                RemoteConfigProviderFactory.create(perfModuleParam);
        this.installationsProvider =
                InstallationsFactory.create(perfModuleParam);
        this.getTransportFactoryProvider =
                TransportFactoryProviderFactory.create(perfModuleParam);
        this.remoteConfigManagerProvider =
                RemoteConfigManagerFactory.create(perfModuleParam);
        this.configResolverProvider =
                ConfigResolverFactory.create(perfModuleParam);
        this.sessionManagerProvider =
                SessionManagerFactory.create(perfModuleParam);
        // DoubleCheck memoizes the result. The first get runs the wrapped factory, and later calls
        // return the cached instance, so every caller shares one FirebasePerformance.
        this.appStartTraceSessionComponentProvider =
                DoubleCheck.provider(
                        FirebasePerformance_Factory.create(firebaseAppProvider,
                                getRemoteConfigProvider,
                                installationsProvider,
                                getTransportFactoryProvider,
                                remoteConfigManagerProvider,
                                configResolverProvider,
                                sessionManagerProvider));
    }

    @Override
    public FirebasePerformance getSessionComponent() {
        return appStartTraceSessionComponentProvider.get();
    }

    public static final class Builder {
        private PerfModule perfModule;

        private Builder() {}

        /**
         * A null module fails here with a NullPointerException, not later at build time. Calling
         * this again replaces the earlier module.
         */
        public Builder withModule(PerfModule module) {
            this.perfModule = Preconditions.checkNotNull(module);
            return this;
        }



        /**
         * Throws IllegalStateException if withModule was never called, so an AppComponent always
         * has a module.
         */
        public ComponentFactory build() {
            Preconditions.checkBuilderRequirement(perfModule, PerfModule.class);
            return new AppComponent(perfModule);
        }
    }
}
