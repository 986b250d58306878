/*
 * Adapts PerfModule.provideConfigResolver to dagger's Provider interface. get() asks the module
 * again on every call, and the static methods build a factory or fetch the value without one.
 */
package torvilin;

import com.google.firebase.perf.config.ConfigResolver;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConfigResolverFactory implements Provider {
    private final PerfModule module;

    public ConfigResolverFactory(PerfModule module) {
        this.module = module;
    }

    public static ConfigResolverFactory create(PerfModule module) {
        return new ConfigResolverFactory(module);
    }

    /**
     * If the module returns null, this throws a NullPointerException with the given message.
     */
    public static ConfigResolver proxyProvideConfigResolver(PerfModule instance) {
        return Preconditions.checkNotNull(instance.provideConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConfigResolver get() {
        return proxyProvideConfigResolver(this.module);
    }
}
