package torvilin;

import com.google.firebase.perf.config.RemoteConfigManager;

/**
 * get() reaches RemoteConfigManager.getInstance through the module, so every call goes to the
 * static accessor rather than a field here.
 */
public final class RemoteConfigManagerFactory implements dt.d_2 {
    private final PerfModule module;

    public RemoteConfigManagerFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigManagerFactory create(PerfModule module) {
        return new RemoteConfigManagerFactory(module);
    }

    public static RemoteConfigManager proxyProvideRemoteConfigManager(PerfModule instance) {
        return dt.c_2.c(instance.provideRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RemoteConfigManager get() {
        return proxyProvideRemoteConfigManager(this.module);
    }
}
