// Stands in for the app infrastructure's analytics: events, pages, notifications, errors and user properties.
package com.philips.platform.appinfra.analytics;

import java.util.Map;

public interface AnalyticsInterface {

    enum NotificationType {
        IN_APP,
        PUSH
    }

    void trackEventWithInfo(String eventName, Map<String, String> info);

    void trackPage(String pageName, Map<String, String> info);

    void trackNotification(String message, NotificationType notificationType, Map<String, String> info);

    void trackNotificationResponse(String message, String response, Map<String, String> info);

    void trackError(AnalyticsError analyticsError);

    void setUserProperty(String name, String value);
}
