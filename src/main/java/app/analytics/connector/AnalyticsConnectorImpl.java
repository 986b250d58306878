/*
 * Forwards analytics calls from SDK origins to one process-wide AppMeasurementSdk. Logging and
 * property calls are first checked with AnalyticsConnectorValidation and silently ignored on
 * failure, while the getters pass straight through. getInstance builds the single connector and,
 * for the default app only, subscribes to data-collection default changes so that each change
 * switches measurement on or off in that connector. Listener adapters are kept per origin in a
 * concurrent map.
 */
package app.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.FirebaseApp;
import com.google.firebase.DataCollectionDefaultChange;

import com.google.firebase.events.Subscriber;

/**
 * Analytics connector backed by the measurement SDK.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {
    // Maps an origin to its registered listener object.
    final Map<String, Object> listeners;
    // Measurement SDK that receives the calls.
    private final AppMeasurementSdk appMeasurement;
    // Lazily created singleton.
    private static volatile AnalyticsConnector instance;

    private AnalyticsConnectorImpl(AppMeasurementSdk appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        listeners = new ConcurrentHashMap<>();
    }

    /**
     * Returns the singleton analytics connector, creating it on first use.
     */
    @KeepForSdk
    public static AnalyticsConnector getInstance(FirebaseApp firebaseApp, Context context, Subscriber subscriberName) {
        // Once the connector exists, these arguments are only null-checked: a later call with
        // another FirebaseApp still gets the first connector.
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriberName);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the inner read stops two threads from both creating a connector,
        // and volatile makes the unlocked read see a fully built object.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        // Runnable::run delivers each event on the publishing thread. The handler
                        // takes the same class lock as creation, so a handler running on another
                        // thread during creation waits until instance is assigned.
                        subscriberName.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = event.getPayload().enabled;
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance))
                                        .appMeasurement.setMeasurementEnabled(enabled);
                            }
                        });
                        // The default is only passed when firebaseApp.isDefaultApp(); otherwise the
                        // bundle stays empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(AppMeasurementSdk.getInstance(context, null, null, null, bundle));
                }
            }
        }
        return instance;
    }

    private boolean isListenerRegistered(String appId) {
        // An empty origin never counts as registered.
        return !appId.isEmpty() && listeners.containsKey(appId) && listeners.get(appId) != null;
    }

    @Override
    @KeepForSdk
    public void logEvent(String origin, String name, Bundle bundle) {
        // A null bundle is replaced by an empty one, so the validators, markRealtimeEvent and the
        // SDK all receive a Bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The checks stop at the first failure, and a rejected event is dropped with nothing
        // reported to the caller.
        if (!AnalyticsConnectorValidation.isOriginAllowed(origin) ||
                !AnalyticsConnectorValidation.isEventAllowed(name, bundle) ||
                !AnalyticsConnectorValidation.isCampaignEventAllowed(origin, name, bundle)) {
            return;
        }
        AnalyticsConnectorValidation.markRealtimeEvent(origin, name, bundle);
        appMeasurement.logEvent(origin, name, bundle);
    }

    @KeepForSdk
    @Override
    public void setConditionalUserProperty(ConditionalUserProperty userProperty) {
        if (!AnalyticsConnectorValidation.isConditionalUserPropertyValid(userProperty)) {
            return;
        }
        appMeasurement.setConditionalUserProperty(AnalyticsConnectorValidation.toBundle(userProperty));
    }

    @KeepForSdk
    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (!AnalyticsConnectorValidation.isOriginAllowed(origin) ||
                !AnalyticsConnectorValidation.isUserPropertyAllowed(origin, name)) {
            return;
        }
        appMeasurement.setUserProperty(origin, name, value);
    }

    @KeepForSdk
    @Override
    public void clearConditionalUserProperty(String origin, String name, Bundle bundle) {
        // A null name skips validation and goes straight to the SDK; unlike in logEvent, a null
        // bundle is passed on as null.
        if (name != null && !AnalyticsConnectorValidation.isEventAllowed(name, bundle)) {
            return;
        }
        appMeasurement.clearConditionalUserProperty(origin, name, bundle);
    }

    @KeepForSdk
    @Override
    public AnalyticsConnector.Registration registerListener(
            String str, AnalyticsConnector.AnalyticsListener analyticsListener) {
        Preconditions.checkNotNull(analyticsListener);
        // Returns null both for a disallowed origin and for an origin that already holds a
        // listener, so a second registration leaves the first adapter in place.
        if (!AnalyticsConnectorValidation.isOriginAllowed(str) || isListenerRegistered(str)) {
            return null;
        }
        AppMeasurementSdk adapter = this.appMeasurement;
        Object connectorListener;
        // Only these two origins have adapters; any other allowed origin returns null with nothing
        // stored.
        if ("fiam".equals(str)) {
            connectorListener =
                    new InAppMessagingListenerAdapter(adapter, analyticsListener);
        } else if ("clx".equals(str)) {
            connectorListener =
                    new CrashlyticsListenerAdapter(adapter, analyticsListener);
        } else {
            connectorListener = null;
        }
        if (connectorListener == null) {
            return null;
        }
        // This entry is what isListenerRegistered finds on later calls; the returned Registration
        // adds no behaviour of its own.
        listeners.put(str, connectorListener);
        return new AnalyticsConnector.Registration() {
        };
    }

    @KeepForSdk
    @Override
    public Map<String, Object> getUserProperties(boolean includeInternal) {
        return appMeasurement.getUserProperties(null, null, includeInternal);
    }

    @KeepForSdk
    @Override
    public int getMaxUserProperties(String s) {
        return appMeasurement.getMaxUserProperties(s);
    }

    @KeepForSdk
    @Override
    public List<AnalyticsConnector.ConditionalUserProperty> getConditionalUserProperties(
            String origin, String name) {
        List<AnalyticsConnector.ConditionalUserProperty> properties = new ArrayList<>();
        // Each SDK bundle becomes one ConditionalUserProperty in the same order, collected in a
        // new list that is empty when the SDK returns no bundles.
        for (Bundle bundle : appMeasurement.getConditionalUserProperties(origin, name)) {
            properties.add(AnalyticsConnectorValidation.fromBundle(bundle));
        }
        return properties;
    }
}
