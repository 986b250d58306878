// Stands in for the app infrastructure's analytics: records every call with the tagging record and logcat.
package com.philips.platform.appinfra.analytics;

import com.philips.platform.appinfra.tagging.AppTagging;

import java.util.Map;

public class AppAnalytics extends AppTagging implements AnalyticsInterface {

    public AppAnalytics() {
        super("analytics", "");
    }

    @Override
    public void trackEventWithInfo(String eventName, Map<String, String> info) {
        record("event " + eventName + " " + info);
    }

    @Override
    public void trackPage(String pageName, Map<String, String> info) {
        record("page " + pageName + " " + info);
    }

    @Override
    public void trackNotification(String message, NotificationType notificationType, Map<String, String> info) {
        record("notification " + notificationType + " " + message + " " + info);
    }

    @Override
    public void trackNotificationResponse(String message, String response, Map<String, String> info) {
        record("notification response " + message + " " + response + " " + info);
    }

    @Override
    public void trackError(AnalyticsError analyticsError) {
        record("error " + analyticsError);
    }

    @Override
    public void setUserProperty(String name, String value) {
        record("user property " + name + "=" + value);
    }
}
