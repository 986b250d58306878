/*
 * Gates Crashlytics log messages with a static flag and switches Crashlytics and Analytics
 * collection on or off together. setLoggingEnabled sets the flag that logMessage reads, so
 * logLabeled messages are dropped until it is called with true.
 */
package app.elvivik.support;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.philips.cdp.ohc.utility.UtilityAppContext;

public class CrashLogUtils {

    private static boolean loggingEnabled = false;

    public static void setLoggingEnabled(final boolean enabled) {
        loggingEnabled = enabled;
        // When disabling, unsent reports are deleted before collection is turned off.
        if (!enabled)
            FirebaseCrashlytics.getInstance().deleteUnsentReports();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);

        // Also apply to Firebase Analytics
        Context context = UtilityAppContext.getContext();
        // Without a global context, Analytics is left unchanged.
        if (context != null)
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(enabled);
    }

    private static void logMessage(final String message) {
        if (loggingEnabled)
            FirebaseCrashlytics.getInstance().log(message);
    }

    public static void logLabeled(String label, final String message) {
        logMessage(label + ": " + message);
    }

}
