package subscription;

/**
 * A source of analytics event messages a listener can subscribe to.
 */
public interface Subscriber {
    void subscribe(SubscriberListener listener);
}
