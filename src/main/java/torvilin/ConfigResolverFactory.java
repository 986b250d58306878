package torvilin;

import com.google.firebase.perf.config.a_2;

/**
 * Each get() goes back to the module, so nothing is cached here. The value is whatever
 * provideConfigResolver yields at that moment.
 */
public final class ConfigResolverFactory implements dt.d_2 {
    private final PerfModule module;

    public ConfigResolverFactory(PerfModule module) {
        this.module = module;
    }

    public static ConfigResolverFactory create(PerfModule module) {
        return new ConfigResolverFactory(module);
    }

    public static a_2 proxyProvideConfigResolver(PerfModule instance) {
        return dt.c_2.c(instance.provideConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public a_2 get() {
        return proxyProvideConfigResolver(this.module);
    }
}
