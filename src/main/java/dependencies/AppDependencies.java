package dependencies;

import android.content.Context;

import com.philips.platform.appinfra.AppInfra;

/**
 * Holds the app's single AppInfra instance. init builds it on the first call and later calls keep
 * it; the getters return null until init has run.
 */
public final class AppDependencies {

    private static AppInfra gartaVik;

    private AppDependencies() {
    }

    public static synchronized void init(Context context) {
        if (gartaVik == null) {
            gartaVik = new AppInfra(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static AppInfra getGartaVik() {
        return gartaVik;
    }

    public static AppInfra getInstance() {
        return gartaVik;
    }
}
