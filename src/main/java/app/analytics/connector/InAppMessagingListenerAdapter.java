package app.analytics.connector;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Hands the events measured by the SDK on to the listener registered for the in-app messaging
 * origin ("fiam"), one message per event with the event name under "events".
 */
final class InAppMessagingListenerAdapter {
    // Reason code passed with each event to the listener.
    static final int REASON_EVENT = 2;

    private final AnalyticsConnector.AnalyticsListener listener;

    InAppMessagingListenerAdapter(AppMeasurementSdk appMeasurement,
            AnalyticsConnector.AnalyticsListener listener) {
        this.listener = listener;
        appMeasurement.registerOnMeasurementEventListener((origin, name, params, timestamp) -> {
            if (name == null) {
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("events", name);
            this.listener.onMessageTriggered(REASON_EVENT, extras);
        });
    }
}
