// Stands in for the app infrastructure's tagging: records each tagged event and writes it to logcat,
// as far as the user's privacy consent lets it: sent when opted in, held while unknown (sent on a
// later opt-in), dropped when opted out. The consent is kept on the device, as the real one is.
package com.philips.platform.appinfra.tagging;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppTagging implements AppTaggingInterface {
    private static final String TAG = "AppTagging";
    private static final int MAX_RECORDED = 500;
    private static final List<String> RECORDED = new ArrayList<>();
    private static final List<String> HELD = new ArrayList<>();
    private static final String PREFERENCES = "appinfra_tagging";
    private static final String KEY_PRIVACY = "privacyStatus";
    // One consent for the whole app, shared by every component's instance; unknown until set. With
    // the app's context it is kept in the app's preferences, and read back from there.
    private static volatile PrivacyStatus privacyStatus = PrivacyStatus.UNKNOWN;
    private static volatile SharedPreferences preferences;

    private final String componentId;
    private final String componentVersion;

    public AppTagging(String componentId, String componentVersion) {
        this.componentId = componentId;
        this.componentVersion = componentVersion;
    }

    /** The app's tagging, with the consent that an earlier run of the app kept on the device. */
    public AppTagging(Context context, String componentId, String componentVersion) {
        this(componentId, componentVersion);
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static PrivacyStatus privacyStatus() {
        SharedPreferences kept = preferences;
        return kept != null ? PrivacyStatus.valueOf(kept.getString(KEY_PRIVACY, PrivacyStatus.UNKNOWN.name())) : privacyStatus;
    }

    /** The events tagged so far, oldest first (at most the last 500). */
    public static List<String> getRecordedEvents() {
        synchronized (RECORDED) {
            return Collections.unmodifiableList(new ArrayList<>(RECORDED));
        }
    }

    protected void record(String event) {
        String entry = componentId + " " + componentVersion + ": " + event;
        synchronized (RECORDED) {
            PrivacyStatus status = privacyStatus();
            if (status == PrivacyStatus.OPTIN) {
                add(RECORDED, entry);
                Log.d(TAG, entry);
            } else if (status == PrivacyStatus.UNKNOWN) {
                add(HELD, entry);
            }
        }
    }

    private static void add(List<String> events, String entry) {
        if (events.size() == MAX_RECORDED) {
            events.remove(0);
        }
        events.add(entry);
    }

    @Override
    public AppTaggingInterface createInstanceForComponent(String componentId, String componentVersion) {
        return new AppTagging(componentId, componentVersion);
    }

    @Override
    public void trackPageWithInfo(String pageName, Map<String, String> paramMap) {
        record("page " + pageName + " " + paramMap);
    }

    @Override
    public void trackActionWithInfo(String actionName, Map<String, String> paramMap) {
        record("action " + actionName + " " + paramMap);
    }

    @Override
    public void trackActionWithInfo(String actionName, String key, String value) {
        record("action " + actionName + " {" + key + "=" + value + "}");
    }

    @Override
    public void trackTimedActionStart(String actionStart, Map<String, String> contextData) {
        record("timed action start " + actionStart + " " + contextData);
    }

    @Override
    public void trackTimedActionEnd(String actionEnd) {
        record("timed action end " + actionEnd);
    }

    @Override
    public void trackErrorAction(ErrorCategory errorCategory, Map<String, String> paramMap, TaggingError taggingError) {
        record("error " + errorCategory + " " + taggingError + " " + paramMap);
    }

    @Override
    public void trackErrorAction(ErrorCategory errorCategory, TaggingError taggingError) {
        trackErrorAction(errorCategory, null, taggingError);
    }

    @Override
    public void collectLifecycleInfo(Activity activity) {
        record("lifecycle collect " + (activity != null ? activity.getClass().getSimpleName() : null));
    }

    @Override
    public void setPrivacyConsent(PrivacyStatus privacyStatus) {
        synchronized (RECORDED) {
            AppTagging.privacyStatus = privacyStatus;
            SharedPreferences kept = preferences;
            if (kept != null) {
                kept.edit().putString(KEY_PRIVACY, privacyStatus.name()).apply();
            }
            if (privacyStatus == PrivacyStatus.OPTIN) {
                for (String entry : HELD) {
                    add(RECORDED, entry);
                }
            }
            if (privacyStatus != PrivacyStatus.UNKNOWN) {
                HELD.clear();
            }
        }
        Log.d(TAG, "privacy consent " + privacyStatus);
    }

    /** Answers at once, on the caller's thread, with the consent last set. */
    @Override
    public void getPrivacyConsent(PrivacyConsentListener listener) {
        listener.onPrivacyConsent(privacyStatus());
    }

    @Override
    public void pauseLifecycleInfo() {
        record("lifecycle pause");
    }
}
