// Stands in for the Apptentive feedback SDK (not served by the registry this build uses): keeps the registration, the engaged events and the custom person data in memory, and shows no interaction.
package apptentive.com.android.feedback;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Apptentive {

    public static boolean registered = false;

    private static ApptentiveConfiguration configuration;
    private static ApptentiveActivityInfo activityInfo;
    private static final List<String> engagedEvents = new ArrayList<>();
    private static final Map<String, String> customPersonData = new HashMap<>();

    private Apptentive() {
    }

    public static synchronized void register(Application application, ApptentiveConfiguration apptentiveConfiguration) {
        configuration = apptentiveConfiguration;
        registered = true;
    }

    public static synchronized void engage(String event) {
        if (registered) {
            engagedEvents.add(event);
        }
    }

    public static synchronized void addCustomPersonData(String key, String value) {
        customPersonData.put(key, value);
    }

    public static synchronized void registerApptentiveActivityInfoCallback(ApptentiveActivityInfo info) {
        activityInfo = info;
    }

    public static synchronized void unregisterApptentiveActivityInfoCallback() {
        activityInfo = null;
    }
}
