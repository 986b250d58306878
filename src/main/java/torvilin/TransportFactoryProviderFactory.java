package torvilin;

import com.google.android.datatransport.TransportFactory;
import sa.b_2;

/**
 * Yields the transport factory provider stored in the module. The provider is returned untouched,
 * and no transport factory is created from it here.
 */
public final class TransportFactoryProviderFactory implements dt.d_2 {
    private final PerfModule module;

    public TransportFactoryProviderFactory(PerfModule module) {
        this.module = module;
    }

    public static TransportFactoryProviderFactory create(PerfModule module) {
        return new TransportFactoryProviderFactory(module);
    }

    public static b_2<TransportFactory> proxyProvideTransportFactoryProvider(PerfModule instance) {
        return dt.c_2.c(instance.provideTransportFactoryProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public b_2<TransportFactory> get() {
        return proxyProvideTransportFactoryProvider(this.module);
    }
}
