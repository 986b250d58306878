// Stands in for the app infrastructure's tagging: page, action and error events of a component.
package com.philips.platform.appinfra.tagging;

import android.app.Activity;

import java.util.Map;

public interface AppTaggingInterface {

    AppTaggingInterface createInstanceForComponent(String componentId, String componentVersion);

    void trackPageWithInfo(String pageName, Map<String, String> paramMap);

    void trackActionWithInfo(String actionName, Map<String, String> paramMap);

    void trackActionWithInfo(String actionName, String key, String value);

    void trackErrorAction(ErrorCategory errorCategory, Map<String, String> paramMap, TaggingError taggingError);

    void trackErrorAction(ErrorCategory errorCategory, TaggingError taggingError);

    /** Starts timing an action; the matching end call closes it. */
    void trackTimedActionStart(String actionStart, Map<String, String> contextData);

    void trackTimedActionEnd(String actionEnd);

    void collectLifecycleInfo(Activity activity);

    void pauseLifecycleInfo();

    /** Whether the user allows usage data to be shared. */
    enum PrivacyStatus {
        OPTIN,
        OPTOUT,
        UNKNOWN
    }

    /** Receives the stored privacy consent. */
    interface PrivacyConsentListener {
        void onPrivacyConsent(PrivacyStatus privacyStatus);
    }

    void setPrivacyConsent(PrivacyStatus privacyStatus);

    void getPrivacyConsent(PrivacyConsentListener listener);
}
