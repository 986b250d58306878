/*
 * Turns events the connector reports into JSON strings for one subscriber. The listener field is
 * the only state: subscribe writes it and publish reads it for each event. Events that arrive
 * while no listener is set are dropped.
 */
package events;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import subscription.Subscriber;
import subscription.SubscriberListener;

/**
 * Hands every analytics event the connector reports to the subscribed listener, as a JSON message
 * {"name": ..., "parameters": {...}}. A later subscription replaces the earlier one.
 */
public class SubscriberPublisher implements Subscriber, EventPublisher {

    /**
     * Volatile, so a listener set on one thread is seen by publish running on another.
     */
    private volatile SubscriberListener listener;

    @Override
    public void subscribe(SubscriberListener listener) {
        this.listener = listener;
    }

    @Override
    public void publish(String eventName, Bundle payload) {
        // The field is read once, so a subscribe during this call cannot swap the listener between
        // the null check and onMessage.
        SubscriberListener current = listener;
        if (current == null) {
            return;
        }
        try {
            JSONObject parameters = new JSONObject();
            // With a null payload the message still carries an empty object, e.g.
            // {"name":"x","parameters":{}}.
            if (payload != null) {
                for (String key : payload.keySet()) {
                    parameters.put(key, payload.get(key));
                }
            }
            JSONObject message = new JSONObject();
            message.put("name", eventName);
            message.put("parameters", parameters);
            current.onMessage(message.toString());
        } catch (JSONException e) {
            android.util.Log.w("Analytics", "Could not serialize analytics event " + eventName + ".");
        }
    }
}
