/*
 * Exposes the FirebaseApp held by PerfModule through dagger's Provider. Each get() delegates to
 * the module, which returns the instance it was constructed with.
 */
package torvilin;

import com.google.firebase.FirebaseApp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FirebaseAppFactory implements Provider {
    private final PerfModule module;

    public FirebaseAppFactory(PerfModule module) {
        this.module = module;
    }

    public static FirebaseAppFactory create(PerfModule module) {
        return new FirebaseAppFactory(module);
    }

    /**
     * A null from the module becomes a NullPointerException carrying this message.
     */
    public static FirebaseApp proxyProvideFirebaseApp(PerfModule instance) {
        return Preconditions.checkNotNull(instance.provideFirebaseApp(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FirebaseApp get() {
        return proxyProvideFirebaseApp(this.module);
    }
}
