package app.analytics.connector;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Passes analytics calls of other components on to the measurement SDK.
 */
public interface AnalyticsConnector {

    void logEvent(String origin, String name, Bundle bundle);

    void setConditionalUserProperty(ConditionalUserProperty userProperty);

    void setUserProperty(String origin, String name, Object value);

    void clearConditionalUserProperty(String origin, String name, Bundle bundle);

    Registration registerListener(String origin, AnalyticsListener analyticsListener);

    Map<String, Object> getUserProperties(boolean includeInternal);

    int getMaxUserProperties(String origin);

    List<ConditionalUserProperty> getConditionalUserProperties(String origin, String name);

    /**
     * Receives the measured events that concern the origin it was registered for.
     */
    interface AnalyticsListener {
        void onMessageTriggered(int reason, Bundle extras);
    }

    /**
     * Handed back for a registered listener.
     */
    interface Registration {
    }

    /**
     * A user property that is set once its trigger event is logged.
     */
    class ConditionalUserProperty {
        public String origin;
        public String name;
        public Object value;
        public String triggerEventName;
        public long triggerTimeout;
        public String timedOutEventName;
        public Bundle timedOutEventParams;
        public String triggeredEventName;
        public Bundle triggeredEventParams;
        public long timeToLive;
        public String expiredEventName;
        public Bundle expiredEventParams;
        public long creationTimestamp;
        public boolean active;
        public long triggeredTimestamp;
    }
}
