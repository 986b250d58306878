/*
 * Passes the transport factory provider from PerfModule through dagger's Provider. The result is a
 * Firebase Provider that the caller resolves later.
 */
package torvilin;

import com.google.android.datatransport.TransportFactory;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TransportFactoryProviderFactory implements Provider {
    private final PerfModule module;

    public TransportFactoryProviderFactory(PerfModule module) {
        this.module = module;
    }

    public static TransportFactoryProviderFactory create(PerfModule module) {
        return new TransportFactoryProviderFactory(module);
    }

    /**
     * Written fully qualified to avoid a clash with the imported dagger Provider. A null from the
     * module throws a NullPointerException carrying this message.
     */
    public static com.google.firebase.inject.Provider<TransportFactory> proxyProvideTransportFactoryProvider(PerfModule instance) {
        return Preconditions.checkNotNull(instance.provideTransportFactoryProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.firebase.inject.Provider<TransportFactory> get() {
        return proxyProvideTransportFactoryProvider(this.module);
    }
}
