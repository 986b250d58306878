package app.analytics.connector;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Hands the events measured by the SDK on to the listener registered for the crash reporting
 * origin ("clx"): name, time and parameters of each event.
 */
final class CrashlyticsListenerAdapter {
    // Reason code passed with each event to the listener.
    static final int REASON_EVENT = 3;

    private final AnalyticsConnector.AnalyticsListener listener;

    CrashlyticsListenerAdapter(AppMeasurementSdk appMeasurement,
            AnalyticsConnector.AnalyticsListener listener) {
        this.listener = listener;
        appMeasurement.registerOnMeasurementEventListener((origin, name, params, timestamp) -> {
            if (name == null) {
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("name", name);
            extras.putLong("timestampInMillis", timestamp);
            extras.putBundle("params", params);
            this.listener.onMessageTriggered(REASON_EVENT, extras);
        });
    }
}
