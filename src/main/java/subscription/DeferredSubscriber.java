package subscription;

/**
 * Stands in until the analytics connector is available: it sends nothing, and AnalyticsBridge
 * keeps the listeners subscribed meanwhile to hand them to the real publisher later.
 */
public class DeferredSubscriber implements Subscriber {

    @Override
    public void subscribe(SubscriberListener listener) {
    }
}
