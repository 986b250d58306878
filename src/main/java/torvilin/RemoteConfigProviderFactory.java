/*
 * Returns the remote config component provider held by PerfModule through dagger's Provider. The
 * result is itself a Firebase Provider, so callers get a provider of a provider.
 */
package torvilin;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RemoteConfigProviderFactory implements Provider {
    private final PerfModule module;

    public RemoteConfigProviderFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigProviderFactory create(PerfModule module) {
        return new RemoteConfigProviderFactory(module);
    }

    /**
     * Fully qualified because dagger's Provider is imported under the same simple name. A null
     * from the module throws a NullPointerException.
     */
    public static com.google.firebase.inject.Provider<RemoteConfigComponent> proxyProvideRemoteConfigProvider(PerfModule instance) {
        return Preconditions.checkNotNull(instance.provideRemoteConfigProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.firebase.inject.Provider<RemoteConfigComponent> get() {
        return proxyProvideRemoteConfigProvider(this.module);
    }
}
