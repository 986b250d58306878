package analytics.bridge;

import android.os.Bundle;

import java.util.Locale;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import events.EventPublisher;

import logging.Logger;

/** A class that listens to events coming in from the {@code AnalyticsConnector}. */
class AnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {

    /** An EventPublisher for non-crashlytics analytics events. */
    private EventPublisher otherPublisher;

    /** An EventPublisher for crashlytics analytics events. */
    private EventPublisher crashlyticsPublisher;

    /**
     * Publishes the given event if the EventPublisher is not null; otherwise the event is dropped.
     *
     * @param eventName name of the event.
     * @param payload the extra payload in the event.
     */
    private static void dispatch(
            EventPublisher publisher, String eventName, Bundle payload) {
        // Publishers stay null until AnalyticsBridge sets them after registration. Events arriving
        // before that are dropped here.
        if (publisher == null) {
            return;
        }

        publisher.publish(eventName, payload);
    }

    private void dispatchByOrigin(String eventName, Bundle payload) {
        // Only an "_o" value exactly equal to "clx" goes to the crashlytics publisher. A missing
        // key or any other value goes to the other publisher.
        boolean crashlytics = "clx".equals(payload.getString("_o"));
        dispatch(
                crashlytics ? crashlyticsPublisher : otherPublisher,
                eventName,
                payload);
    }

    /**
     * Receives an event from the {@code AnalyticsConnector} and passes its name and parameters on
     * to the publisher for its origin.
     *
     * @param i indicates which registration this event belongs to.
     * @param bundle the data package for the event.
     */
    @Override
    public void onMessageTriggered(int i, Bundle bundle) {
        Logger.getInstance().debug(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", i, bundle));
        // Messages with no bundle or no "name" are ignored. Missing params become an empty Bundle,
        // so routing can still read "_o".
        if (bundle == null) {
            return;
        }
        String eventName = bundle.getString("name");
        if (eventName == null) {
            return;
        }
        Bundle payload = bundle.getBundle("params");
        if (payload == null) {
            payload = new Bundle();
        }
        dispatchByOrigin(eventName, payload);
    }

    public void setOtherPublisher(EventPublisher publisher) {
        this.otherPublisher = publisher;
    }

    public void setCrashlyticsPublisher(EventPublisher publisher) {
        this.crashlyticsPublisher = publisher;
    }
}
