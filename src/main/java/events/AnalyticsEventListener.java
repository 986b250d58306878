package events;

import android.os.Bundle;

/**
 * Receives an analytics event to log: its name and parameters.
 */
public interface AnalyticsEventListener {
    void onEvent(String eventId, Bundle params);
}
