/*
 * Supplies the FirebaseInstallationsApi stored in PerfModule as a dagger Provider. Nothing is
 * cached, so get() reads the module on every call.
 */
package torvilin;

import com.google.firebase.installations.FirebaseInstallationsApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InstallationsFactory implements Provider {
    private final PerfModule module;

    public InstallationsFactory(PerfModule module) {
        this.module = module;
    }

    public static InstallationsFactory create(PerfModule module) {
        return new InstallationsFactory(module);
    }

    /**
     * Usable without a factory instance. A null result from the module throws a
     * NullPointerException with this message.
     */
    public static FirebaseInstallationsApi proxyProvideInstallations(PerfModule instance) {
        return Preconditions.checkNotNull(instance.provideInstallations(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FirebaseInstallationsApi get() {
        return proxyProvideInstallations(this.module);
    }
}
