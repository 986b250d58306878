package events;

import android.os.Bundle;

/**
 * Hands on an analytics event that the analytics connector reported back.
 */
public interface EventPublisher {
    void publish(String eventName, Bundle payload);
}
