package events;

import android.os.Bundle;

import android.util.Log;

/**
 * Used while no analytics connector is available: events are dropped.
 */
public class NoOpEventListener implements AnalyticsEventListener {

    @Override
    public void onEvent(String eventId, Bundle params) {
        Log.d("Analytics", "Analytics connector unavailable; event " + eventId + " dropped.");
    }
}
