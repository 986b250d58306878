package dependencies;

import android.content.Context;

import com.philips.platform.appinfra.AppInfra;

/**
 * Holds the app's single AppInfra instance. init builds it on the first call and later calls keep
 * it; the getters return null until init has run.
 */
public final class AppDependencies {

    private static AppInfra appInfra;

    private AppDependencies() {
    }

    public static synchronized void init(Context context) {
        if (appInfra == null) {
            appInfra = new AppInfra(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static AppInfra getAppInfra() {
        return appInfra;
    }

    public static AppInfra getInstance() {
        return appInfra;
    }
}
