/*
 * Bridges analytics events between callers and a connector that becomes available later. Until the
 * deferred provider delivers the connector, events go to the constructor's placeholder listener
 * and subscriptions go to the placeholder subscriber, with each subscription also recorded in
 * pendingListeners. When the connector arrives, a listener is registered under one origin tag,
 * with a second tag as fallback. On success, a fresh publisher receives every recorded
 * subscription, and both the connector listener and this bridge switch to that publisher and a
 * delayed event listener under the bridge's lock. getListener and getSubscriber return thin
 * wrappers that read the current fields on each call, so wrappers handed out early follow the
 * switch.
 */
package analytics.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.google.firebase.inject.Deferred;

import events.AnalyticsEventListener;
import events.ConnectorEventPublisher;
import events.DelayedAnalyticsListener;
import events.NoOpEventListener;
import events.SubscriberPublisher;

import logging.Logger;

import subscription.DeferredSubscriber;
import subscription.Subscriber;
import subscription.SubscriberListener;

/**
 * Registers a listener with the {@code AnalyticsConnector} once it becomes available and then
 * switches event logging and subscriptions over to it.
 *
 * <p>To get an {@code AnalyticsEventListener} that forwards analytics events, call {@link
 * #getListener()}.
 *
 * <p>To get a {@code Subscriber} for analytics events, call {@link #getSubscriber()}.
 */
public class AnalyticsBridge {

    /** A provider to get the {@code AnalyticsConnector} when it is available. */
    private final Deferred<AnalyticsConnector> provider;

    /**
     * Replaced exactly once, by the new publisher, after a successful registration; volatile so
     * the replacement is visible to threads reading it.
     */
    private volatile Subscriber publisher;

    /**
     * Read without a lock by every wrapper from getListener, so volatile is what makes the swap to
     * the delayed listener visible to them.
     */
    private volatile AnalyticsEventListener analyticsListener;

    /**
     * The {@code SubscriberListener}s added while the deferred subscriber is in use; they are
     * registered with the new publisher once the connector listener has been registered.
     */
    private final List<SubscriberListener> pendingListeners;

    /**
     * Uses a DeferredSubscriber and a NoOpEventListener as placeholders until the connector
     * becomes available.
     */
    public AnalyticsBridge(Deferred<AnalyticsConnector> provider) {
        this(provider, new DeferredSubscriber(), new NoOpEventListener());
    }

    public AnalyticsBridge(
            Deferred<AnalyticsConnector> provider,
            Subscriber publisher,
            AnalyticsEventListener analyticsListener) {
        this.provider = provider;
        this.publisher = publisher;
        // pendingListeners and analyticsListener are assigned before registerListener because the
        // availability callback reads pendingListeners and overwrites both fields.
        this.pendingListeners = new ArrayList<>();
        this.analyticsListener = analyticsListener;
        registerListener();
    }

    private void registerListener() {
        provider.whenAvailable(
                connectorProviderProvider -> {
                    Logger.getInstance().info("AnalyticsConnector now available.");
                    AnalyticsConnector connector = connectorProviderProvider.get();
                    ConnectorEventPublisher connectorEventPublisher =
                            new ConnectorEventPublisher(connector);
                    AnalyticsListener listener = new AnalyticsListener();

                    AnalyticsConnector.AnalyticsConnectorHandle handle =
                            registerCrashlyticsListener(connector, listener);

                    if (handle != null) {
                        Logger.getInstance().info("Registered Firebase Analytics listener.");
                        SubscriberPublisher newPublisher = new SubscriberPublisher();
                        DelayedAnalyticsListener newListener =
                                new DelayedAnalyticsListener(
                                        connectorEventPublisher,
                                        500,
                                        TimeUnit.MILLISECONDS);
                        // Shares the lock with getSubscriber, so a subscription made during the
                        // switch either lands in pendingListeners before the copy loop or goes
                        // straight to the new publisher afterwards, and is never lost.
                        synchronized (AnalyticsBridge.this) {
                            for (SubscriberListener listener1 : pendingListeners) {
                                newPublisher.subscribe(listener1);
                            }
                            // Until these setters run, the connector listener has null publishers,
                            // and its dispatch drops events that arrive in that gap.
                            listener.setOtherPublisher(newPublisher);
                            listener.setCrashlyticsPublisher(newListener);
                            publisher = newPublisher;
                            analyticsListener = newListener;
                        }
                    } else {
                        // With no handle, neither field is replaced, so the placeholders stay in
                        // use for the bridge's lifetime.
                        Logger.getInstance().warn("Could not register Firebase Analytics listener; a listener is already registered.");
                    }
                });
    }

    /**
     * Tries the first origin tag and then the fallback tag with the same listener, returning null
     * only if both fail; success on the fallback just logs a warning.
     */
    private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(
            AnalyticsConnector connector,
            AnalyticsListener listener) {
        AnalyticsConnector.AnalyticsConnectorHandle handle =
                connector.registerAnalyticsConnectorListener("clx", listener);
        if (handle == null) {
            Logger.getInstance().info("Could not register AnalyticsConnectorListener with Crashlytics origin.");

            // Fall back to the "crash" origin.
            handle = connector.registerAnalyticsConnectorListener("crash", listener);
            if (handle != null) {
                Logger.getInstance().warn("A new version of the Google Analytics for Firebase SDK is now "
                        + "available. For improved performance and compatibility with "
                        + "Crashlytics, please update to the latest version.");
            }
        }
        return handle;
    }

    public AnalyticsEventListener getListener() {
        // Looks up analyticsListener on every event rather than capturing it, so a listener
        // obtained before the connector arrives forwards to the delayed listener afterwards.
        return (eventId, params) -> analyticsListener.onEvent(eventId, params);
    }

    public Subscriber getSubscriber() {
        return listener -> {
            synchronized (AnalyticsBridge.this) {
                // Queues only while the current publisher is a DeferredSubscriber, so a different
                // subscriber passed to the constructor gets nothing replayed to the new publisher.
                if (publisher instanceof DeferredSubscriber) {
                    pendingListeners.add(listener);
                }
                publisher.subscribe(listener);
            }
        };
    }
}
