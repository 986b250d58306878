package torvilin;

import sa.b_2;

/**
 * Returns the provider object held by the module, not a value taken from it. The factory keeps
 * only the module reference.
 */
public final class RemoteConfigProviderFactory implements dt.d_2 {
    private final PerfModule module;

    public RemoteConfigProviderFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigProviderFactory create(PerfModule module) {
        return new RemoteConfigProviderFactory(module);
    }

    public static b_2<com.google.firebase.remoteconfig.c_2> proxyProvideRemoteConfigProvider(PerfModule instance) {
        return dt.c_2.c(instance.provideRemoteConfigProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public b_2<com.google.firebase.remoteconfig.c_2> get() {
        return proxyProvideRemoteConfigProvider(this.module);
    }
}
