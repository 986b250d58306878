/*
 * Wraps PerfModule.provideRemoteConfigManager in a dagger Provider. The module returns the
 * library's getInstance result, and get() repeats that lookup on every call.
 */
package torvilin;

import com.google.firebase.perf.config.RemoteConfigManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RemoteConfigManagerFactory implements Provider {
    private final PerfModule module;

    public RemoteConfigManagerFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigManagerFactory create(PerfModule module) {
        return new RemoteConfigManagerFactory(module);
    }

    /**
     * A null from the module throws a NullPointerException with this message.
     */
    public static RemoteConfigManager proxyProvideRemoteConfigManager(PerfModule instance) {
        return Preconditions.checkNotNull(instance.provideRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RemoteConfigManager get() {
        return proxyProvideRemoteConfigManager(this.module);
    }
}
