/*
 * Holds Firebase objects given at construction: a FirebaseApp, an installations API, and providers
 * for the remote config component and the transport factory. The package-private provide methods
 * return these unchanged. ConfigResolver, RemoteConfigManager and SessionManager instead come from
 * each class's getInstance, so the module keeps no fields for them. Each Factory class in this
 * package wraps one provide method and null-checks its result.
 */
package torvilin;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.FirebaseApp;

public class PerfModule {
    private final FirebaseApp firebaseApp;
    private final FirebaseInstallationsApi installations;

    private final Provider<RemoteConfigComponent> remoteConfigProvider;

    private final Provider<TransportFactory> transportFactoryProvider;

    public PerfModule(FirebaseApp firebaseApp,
                      FirebaseInstallationsApi installations,
                      Provider<RemoteConfigComponent> remoteConfigProvider,
                      Provider<TransportFactory> transportFactoryProvider) {
        this.firebaseApp = firebaseApp;
        this.installations = installations;
        this.remoteConfigProvider = remoteConfigProvider;
        this.transportFactoryProvider = transportFactoryProvider;
    }

    ConfigResolver provideConfigResolver() {
        return ConfigResolver.getInstance();
    }

    FirebaseApp provideFirebaseApp() {
        return firebaseApp;
    }

    FirebaseInstallationsApi provideInstallations() {
        return installations;
    }

    /**
     * Hands back the Provider itself without resolving it; callers decide when to call get on it.
     */
    Provider<RemoteConfigComponent> provideRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    RemoteConfigManager provideRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager provideSessionManager() {
        return SessionManager.getInstance();
    }

    Provider<TransportFactory> provideTransportFactoryProvider() {
        return transportFactoryProvider;
    }
}
