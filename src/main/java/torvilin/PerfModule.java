package torvilin;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.config.a_2;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;
import app.extensions.f_2;
import sa.b_2;
import ta.e_2;

/**
 * Supplies the performance-monitoring dependencies. The app, the installations object and the two
 * providers are stored from the constructor and returned exactly as given. The other three come
 * from static accessors on every call, so this module never keeps its own copy of them.
 */
public class PerfModule {
    private final f_2 firebaseApp;
    private final e_2 installations;

    private final b_2<c_2> remoteConfigProvider;

    private final b_2<TransportFactory> transportFactoryProvider;

    public PerfModule(f_2 firebaseApp,
                      e_2 installations,
                      b_2<c_2> remoteConfigProvider,
                      b_2<TransportFactory> transportFactoryProvider) {
        this.firebaseApp = firebaseApp;
        this.installations = installations;
        this.remoteConfigProvider = remoteConfigProvider;
        this.transportFactoryProvider = transportFactoryProvider;
    }

    a_2 provideConfigResolver() {
        return a_2.g();
    }

    f_2 provideFirebaseApp() {
        return firebaseApp;
    }

    e_2 provideInstallations() {
        return installations;
    }

    b_2<c_2> provideRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    /**
     * getInstance runs on each request, not once at construction.
     */
    RemoteConfigManager provideRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager provideSessionManager() {
        return SessionManager.getInstance();
    }

    b_2<TransportFactory> provideTransportFactoryProvider() {
        return transportFactoryProvider;
    }
}
