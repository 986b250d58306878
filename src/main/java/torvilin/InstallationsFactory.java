package torvilin;

import ta.e_2;

/**
 * get() hands back the installations object given to the module's constructor. This factory holds
 * no instance of its own.
 */
public final class InstallationsFactory implements dt.d_2 {
    private final PerfModule module;

    public InstallationsFactory(PerfModule module) {
        this.module = module;
    }

    public static InstallationsFactory create(PerfModule module) {
        return new InstallationsFactory(module);
    }

    public static e_2 proxyProvideInstallations(PerfModule instance) {
        return dt.c_2.c(instance.provideInstallations(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public e_2 get() {
        return proxyProvideInstallations(this.module);
    }
}
