// Stands in for the app infrastructure's tagging: records every tagged event and writes it to logcat.
package com.philips.platform.appinfra.tagging;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppTagging implements AppTaggingInterface {
    private static final String TAG = "AppTagging";
    private static final int MAX_RECORDED = 500;
    private static final List<String> RECORDED = new ArrayList<>();
    // One consent for the whole app, shared by every component's instance; unknown until set.
    private static volatile PrivacyStatus privacyStatus = PrivacyStatus.UNKNOWN;

    private final String componentId;
    private final String componentVersion;

    public AppTagging(String componentId, String componentVersion) {
        this.componentId = componentId;
        this.componentVersion = componentVersion;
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
            if (RECORDED.size() == MAX_RECORDED) {
                RECORDED.remove(0);
            }
            RECORDED.add(entry);
        }
        Log.d(TAG, entry);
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
        AppTagging.privacyStatus = privacyStatus;
        record("privacy consent " + privacyStatus);
    }

    /** Answers at once, on the caller's thread, with the consent last set. */
    @Override
    public void getPrivacyConsent(PrivacyConsentListener listener) {
        listener.onPrivacyConsent(privacyStatus);
    }

    @Override
    public void pauseLifecycleInfo() {
        record("lifecycle pause");
    }
}
