/*
 * Adapts PerfModule.provideSessionManager, which returns the library's getInstance result, to
 * dagger's Provider interface. get() delegates on every call.
 */
package torvilin;

import com.google.firebase.perf.session.SessionManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionManagerFactory implements Provider {
    private final PerfModule module;

    public SessionManagerFactory(PerfModule module) {
        this.module = module;
    }

    public static SessionManagerFactory create(PerfModule module) {
        return new SessionManagerFactory(module);
    }

    /**
     * A null from the module is turned into a NullPointerException with this message.
     */
    public static SessionManager proxyProvideSessionManager(PerfModule instance) {
        return Preconditions.checkNotNull(instance.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SessionManager get() {
        return proxyProvideSessionManager(this.module);
    }
}
