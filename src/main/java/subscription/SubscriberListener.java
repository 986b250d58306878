package subscription;

/**
 * Receives analytics event messages.
 */
public interface SubscriberListener {
    void onMessage(String message);
}
