package torvilin;

import app.extensions.f_2;

/**
 * Holds only the module, so get() returns the app the module was constructed with, every time.
 */
public final class FirebaseAppFactory implements dt.d_2 {
    private final PerfModule module;

    public FirebaseAppFactory(PerfModule module) {
        this.module = module;
    }

    public static FirebaseAppFactory create(PerfModule module) {
        return new FirebaseAppFactory(module);
    }

    public static f_2 proxyProvideFirebaseApp(PerfModule instance) {
        return dt.c_2.c(instance.provideFirebaseApp(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public f_2 get() {
        return proxyProvideFirebaseApp(this.module);
    }
}
