/*
 * Hands each event unchanged to the analytics connector with one fixed origin and keeps no state
 * of its own.
 */
package events;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Logs events through the analytics connector under the crash-reporting origin, "clx".
 */
public class ConnectorEventPublisher implements AnalyticsEventListener {

    private static final String CRASHLYTICS_ORIGIN = "clx";

    private final AnalyticsConnector connector;

    public ConnectorEventPublisher(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onEvent(String eventId, Bundle params) {
        // The origin is the only value added; the event name and parameters pass through as given.
        connector.logEvent(CRASHLYTICS_ORIGIN, eventId, params);
    }
}
