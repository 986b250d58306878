/*
 * Stateless static checks that stand between other components and the measurement SDK: origins,
 * event names, event parameters and user property names are tested against lists the SDK keeps for
 * itself. A campaign event passes only from three origins and gets its integration tag written
 * into its params. Conditional user properties are validated as a whole (origin, value type, name
 * and their three optional events) and converted to and from the SDK's bundles under
 * AppMeasurementSdk's key names.
 */
package app.analytics.connector;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.Arrays;
import java.util.List;

/**
 * Checks what other components may log through the connector, and converts conditional user
 * properties to and from the SDK's bundles.
 */
final class AnalyticsConnectorValidation {
    // Origins that only the SDK itself uses.
    private static final List<String> RESERVED_ORIGINS = Arrays.asList("auto", "app", "am");
    // Events that only the SDK logs.
    private static final List<String> RESERVED_EVENTS =
            Arrays.asList("_e", "_f", "_iap", "_s", "_au", "_ui", "_cd");
    // Event parameters that only the SDK sets.
    private static final List<String> RESERVED_PARAMS = Arrays.asList("_r", "_dbg");
    // User properties that only the SDK sets.
    private static final List<String> RESERVED_USER_PROPERTIES = Arrays.asList(
            "_fot", "_fvt", "_ldl", "_id", "_fi", "_lte", "_se", "_npa", "_sno", "_sid",
            "first_open_time", "first_visit_time", "last_deep_link_referrer", "user_id",
            "first_open_after_install", "lifetime_user_engagement", "session_user_engagement",
            "non_personalized_ads", "ga_session_number", "ga_session_id");
    /**
     * Matched with String.matches, so a name must match in full: "_ltv_USD" and "_cc3" are
     * refused, while "_ltv_usd" (lower case) and "_cc6" pass.
     */
    private static final List<String> RESERVED_USER_PROPERTY_PATTERNS =
            Arrays.asList("^_ltv_[A-Z]{3}$", "^_cc[1-5]{1}$");

    private AnalyticsConnectorValidation() {
    }

    static boolean isOriginAllowed(String origin) {
        return !RESERVED_ORIGINS.contains(origin);
    }

    /**
     * A name on the reserved list is refused at once; otherwise the params decide, and null params
     * count as having no reserved key.
     */
    static boolean isEventAllowed(String name, Bundle params) {
        if (RESERVED_EVENTS.contains(name)) {
            return false;
        }
        return !hasReservedParam(params);
    }

    /**
     * A campaign event ("_cmp") is only taken from the messaging, links and in-app messaging
     * origins, and is marked with its integration ("_cis").
     */
    static boolean isCampaignEventAllowed(String origin, String name, Bundle params) {
        // Every event other than "_cmp" passes here unchecked; isEventAllowed covers the general
        // rules.
        if (!"_cmp".equals(name)) {
            return true;
        }
        // Null params are refused for a campaign event because the "_cis" marker below has to be
        // written into them.
        if (!isOriginAllowed(origin) || params == null || hasReservedParam(params)) {
            return false;
        }
        // Passing mutates the caller's bundle: a true result always comes with "_cis" added to
        // params.
        switch (origin) {
            case "fcm":
                params.putString("_cis", "fcm_integration");
                return true;
            case "fdl":
                params.putString("_cis", "fdl_integration");
                return true;
            case "fiam":
                params.putString("_cis", "fiam_integration");
                return true;
            // Any other origin, even one isOriginAllowed accepts, may not log a campaign event.
            default:
                return false;
        }
    }

    /**
     * An app exception event ("_ae") of the crash reporting origin is marked real time ("_r").
     */
    static void markRealtimeEvent(String origin, String name, Bundle params) {
        // The constants are on the left of equals, so a null origin or name just skips the
        // marking; params must be non-null when both match.
        if ("clx".equals(origin) && "_ae".equals(name)) {
            params.putLong("_r", 1L);
        }
    }

    static boolean isUserPropertyAllowed(String origin, String name) {
        // These names bypass the reserved lists: "_ce1"/"_ce2" are allowed only from "fcm" or
        // "frc", "_ln" only from "fcm" or "fiam", so isUserPropertyAllowed("fiam", "_ce1") is
        // false.
        if ("_ce1".equals(name) || "_ce2".equals(name)) {
            return "fcm".equals(origin) || "frc".equals(origin);
        }
        if ("_ln".equals(name)) {
            return "fcm".equals(origin) || "fiam".equals(origin);
        }
        if (RESERVED_USER_PROPERTIES.contains(name)) {
            return false;
        }
        // name must be non-null by here; isConditionalUserPropertyValid checks that before
        // calling.
        for (String pattern : RESERVED_USER_PROPERTY_PATTERNS) {
            if (name.matches(pattern)) {
                return false;
            }
        }
        return true;
    }

    static boolean isConditionalUserPropertyValid(AnalyticsConnector.ConditionalUserProperty property) {
        // A null or empty origin fails first, before any other field is looked at.
        if (property == null || property.origin == null || property.origin.isEmpty()) {
            return false;
        }
        // A missing value is accepted, but a present one must be String, Long, Double or Boolean;
        // an Integer 5 is refused.
        if (property.value != null && !isSupportedValue(property.value)) {
            return false;
        }
        if (!isOriginAllowed(property.origin) || property.name == null
                || !isUserPropertyAllowed(property.origin, property.name)) {
            return false;
        }
        // Each of the three events is optional: a null name passes, a named one must pass both the
        // general and the campaign checks.
        return isTriggeredEventAllowed(property.origin, property.expiredEventName, property.expiredEventParams)
                && isTriggeredEventAllowed(property.origin, property.triggeredEventName, property.triggeredEventParams)
                && isTriggeredEventAllowed(property.origin, property.timedOutEventName, property.timedOutEventParams);
    }

    /**
     * Null strings and bundles are left out of the result, while the long and boolean fields are
     * always written, so an unset timeout is stored as 0.
     */
    static Bundle toBundle(AnalyticsConnector.ConditionalUserProperty property) {
        Bundle bundle = new Bundle();
        putString(bundle, AppMeasurementSdk.ConditionalUserProperty.ORIGIN, property.origin);
        putString(bundle, AppMeasurementSdk.ConditionalUserProperty.NAME, property.name);
        if (property.value != null) {
            // The value key is written only for a non-null value, with the putter matching its
            // type.
            putValue(bundle, property.value);
        }
        putString(bundle, AppMeasurementSdk.ConditionalUserProperty.TRIGGER_EVENT_NAME, property.triggerEventName);
        bundle.putLong(AppMeasurementSdk.ConditionalUserProperty.TRIGGER_TIMEOUT, property.triggerTimeout);
        putString(bundle, AppMeasurementSdk.ConditionalUserProperty.TIMED_OUT_EVENT_NAME, property.timedOutEventName);
        putBundle(bundle, AppMeasurementSdk.ConditionalUserProperty.TIMED_OUT_EVENT_PARAMS, property.timedOutEventParams);
        putString(bundle, AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_EVENT_NAME, property.triggeredEventName);
        putBundle(bundle, AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_EVENT_PARAMS, property.triggeredEventParams);
        bundle.putLong(AppMeasurementSdk.ConditionalUserProperty.TIME_TO_LIVE, property.timeToLive);
        putString(bundle, AppMeasurementSdk.ConditionalUserProperty.EXPIRED_EVENT_NAME, property.expiredEventName);
        putBundle(bundle, AppMeasurementSdk.ConditionalUserProperty.EXPIRED_EVENT_PARAMS, property.expiredEventParams);
        bundle.putLong(AppMeasurementSdk.ConditionalUserProperty.CREATION_TIMESTAMP, property.creationTimestamp);
        bundle.putBoolean(AppMeasurementSdk.ConditionalUserProperty.ACTIVE, property.active);
        bundle.putLong(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_TIMESTAMP, property.triggeredTimestamp);
        return bundle;
    }

    /**
     * Reverse of toBundle: absent strings and bundles come back null, absent longs as 0 and an
     * absent active flag as false; the value is read untyped, so its type is whatever the bundle
     * held.
     */
    static AnalyticsConnector.ConditionalUserProperty fromBundle(Bundle bundle) {
        AnalyticsConnector.ConditionalUserProperty property = new AnalyticsConnector.ConditionalUserProperty();
        property.origin = bundle.getString(AppMeasurementSdk.ConditionalUserProperty.ORIGIN);
        property.name = bundle.getString(AppMeasurementSdk.ConditionalUserProperty.NAME);
        property.value = bundle.get(AppMeasurementSdk.ConditionalUserProperty.VALUE);
        property.triggerEventName = bundle.getString(AppMeasurementSdk.ConditionalUserProperty.TRIGGER_EVENT_NAME);
        property.triggerTimeout = bundle.getLong(AppMeasurementSdk.ConditionalUserProperty.TRIGGER_TIMEOUT);
        property.timedOutEventName = bundle.getString(AppMeasurementSdk.ConditionalUserProperty.TIMED_OUT_EVENT_NAME);
        property.timedOutEventParams = bundle.getBundle(AppMeasurementSdk.ConditionalUserProperty.TIMED_OUT_EVENT_PARAMS);
        property.triggeredEventName = bundle.getString(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_EVENT_NAME);
        property.triggeredEventParams = bundle.getBundle(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_EVENT_PARAMS);
        property.timeToLive = bundle.getLong(AppMeasurementSdk.ConditionalUserProperty.TIME_TO_LIVE);
        property.expiredEventName = bundle.getString(AppMeasurementSdk.ConditionalUserProperty.EXPIRED_EVENT_NAME);
        property.expiredEventParams = bundle.getBundle(AppMeasurementSdk.ConditionalUserProperty.EXPIRED_EVENT_PARAMS);
        property.creationTimestamp = bundle.getLong(AppMeasurementSdk.ConditionalUserProperty.CREATION_TIMESTAMP);
        property.active = bundle.getBoolean(AppMeasurementSdk.ConditionalUserProperty.ACTIVE);
        property.triggeredTimestamp = bundle.getLong(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_TIMESTAMP);
        return property;
    }

    private static boolean hasReservedParam(Bundle params) {
        if (params == null) {
            return false;
        }
        // Only the presence of a key counts; its value is not inspected.
        for (String key : RESERVED_PARAMS) {
            if (params.containsKey(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTriggeredEventAllowed(String origin, String name, Bundle params) {
        // A null name means the property has no such event, which is valid.
        return name == null || (isEventAllowed(name, params) && isCampaignEventAllowed(origin, name, params));
    }

    private static boolean isSupportedValue(Object value) {
        return value instanceof String || value instanceof Long || value instanceof Double
                || value instanceof Boolean;
    }

    /**
     * A type outside the four is silently not written; callers run isConditionalUserPropertyValid
     * first, which refuses such values.
     */
    private static void putValue(Bundle bundle, Object value) {
        String key = AppMeasurementSdk.ConditionalUserProperty.VALUE;
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        }
    }

    private static void putString(Bundle bundle, String key, String value) {
        if (value != null) {
            bundle.putString(key, value);
        }
    }

    private static void putBundle(Bundle bundle, String key, Bundle value) {
        if (value != null) {
            bundle.putBundle(key, value);
        }
    }
}
