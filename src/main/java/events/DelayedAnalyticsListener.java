package events;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.util.Log;

/**
 * Logs an event through the connector and then waits, up to the timeout, until the connector
 * reports an event of the crash-reporting origin back through publish. Waiting keeps the event
 * from being lost when the app is about to end, as after a crash. Only one event is in flight at
 * a time.
 */
public class DelayedAnalyticsListener implements AnalyticsEventListener, EventPublisher {

    private final ConnectorEventPublisher connectorEventPublisher;
    private final int timeout;
    private final TimeUnit timeUnit;
    private final Object lock = new Object();
    private CountDownLatch eventLatch;

    public DelayedAnalyticsListener(ConnectorEventPublisher connectorEventPublisher, int timeout, TimeUnit timeUnit) {
        this.connectorEventPublisher = connectorEventPublisher;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void onEvent(String eventId, Bundle params) {
        synchronized (lock) {
            eventLatch = new CountDownLatch(1);
            connectorEventPublisher.onEvent(eventId, params);
            try {
                if (!eventLatch.await(timeout, timeUnit)) {
                    Log.w("Analytics", "Timed out waiting for the analytics event " + eventId + " to be recorded.");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            eventLatch = null;
        }
    }

    @Override
    public void publish(String eventName, Bundle payload) {
        CountDownLatch latch = eventLatch;
        if (latch != null) {
            latch.countDown();
        }
    }
}
