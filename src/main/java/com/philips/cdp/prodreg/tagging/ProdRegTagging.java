/*
 * Reports product-registration events to two sinks held in static fields: a tagging instance
 * created for this component and an analytics interface, both set by init. Most public methods
 * build a string map and send it first to tagging, usually as a "sendData" action carrying a
 * "specialEvents" key. They then send a matching event to analytics under its own name and key
 * spelling. Each sink is checked for null on its own, so one missing sink is logged and skipped
 * without blocking the other. Any call made before init only logs. getDefaultString separately
 * resolves a string resource in en-US.
 */
package com.philips.cdp.prodreg.tagging;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.philips.cdp.prodreg.logging.ProdRegLogger;
import com.philips.cdp.prodreg.register.RegisteredProduct;
import com.philips.platform.appinfra.AppInfraInterface;
import com.philips.platform.appinfra.analytics.AnalyticsError;
import com.philips.platform.appinfra.analytics.AnalyticsInterface;
import com.philips.platform.appinfra.tagging.AppTaggingInterface;
import com.philips.platform.appinfra.tagging.ErrorCategory;
import com.philips.platform.appinfra.tagging.TaggingError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProdRegTagging {

    private static final String TAG = "ProdRegTagging";

    private static final String TRACKACTION_APPTAGGING_NULL = "trackAction: aiAppTaggingInterface is null";
    private static final String TRACKACTION_ANALYTICS_NULL = "trackAction: analyticsInterface is null";


    /**
     * Event names sent to analytics; PRODUCT_REGISTRATION_SUCCESS and PRODUCT_REGISTRATION_START
     * are used by trackActionSuccessGATag and trackProductRegistrationStartWith below.
     */
    public static final String PRODUCT_REGISTRATION_START = "product_registration_start";
    public static final String PRODUCT_REGISTRATION_SUCCESS = "product_registration_success";
    public static final String kGAAppNotification = "notification";
    public static final String kGAAppNotificationResponse = "notification_response";

    /**
     * Keys for tagging payloads; PRODUCT_SERIAL_NUMBER is also reused as the serial key in
     * analytics payloads, so both sinks share "product_serial".
     */
    public static final String PRODUCT_SERIAL_NUMBER = "product_serial";
    public static final String ADOBE_PRODUCT_MODEL = "productModel";
    public static final String ADOBE_PRODUCT_NAME = "productName";


    /**
     * Keys for analytics payloads, in snake case, unlike the camel-case model and name keys used
     * on the tagging side.
     */
    public static final String PRODUCT_MODEL = "product_model";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_DATE = "purchase_date";

    public static final String fetchPRXMasterLocaleSearchRequest = "MasterLocaleSearchRequest ";
    public static final String fetchPRXRegisteredProductsRequest = "RegisteredProductsRequest";
    public static final String fetchPRXProductMetadataRequest = "ProductMetadataRequest";
    public static final String FETCHPRXSUPPORTREQUEST = "fetchPRXSupportRequest";

    public static final String SERVERPRX = "PRX";
    public static final String SERVERJANRAIN = "JANRAIN";

    /**
     * Shared by every method and written only by init; while null, each method logs an error and
     * skips this sink.
     */
    private static AppTaggingInterface aiAppTaggingInterface;
    private static AnalyticsInterface analyticsInterface;


    /**
     * Built from "prg" and the same component string passed to createInstanceForComponent in init.
     * Analytics payloads send it as "component_name_version".
     */
    private static String getComponentNameVersion() {
        return "prg" + " " + "2601.0.1775050839(6c78bdf1e4)";
    }

    /**
     * Works on a copy of the context's Configuration with the locale forced to en-US, so the
     * caller's context keeps its own locale. Any exception, such as a missing resource, is caught
     * and replaced by a message with the id appended without a space. For example, id 42 yields
     * "Could not find english value for id42".
     */
    public static String getDefaultString(Context context, int id) {
        String name;
        try {
            Configuration c2 = new Configuration(context.getResources().getConfiguration());
            c2.setLocale(new Locale("en", "US"));
            name = context.createConfigurationContext(c2).getResources().getString(id);
        } catch (Exception e) {
            name = "Could not find english value for id" + id;
        }
        return name;
    }

    /**
     * Must run before any tracking call. A null appInfra throws a NullPointerException. Calling it
     * again replaces both shared sinks.
     */
    public static void init(AppInfraInterface appInfra) {
        aiAppTaggingInterface = appInfra.getTagging().createInstanceForComponent("prg", "2601.0.1775050839(6c78bdf1e4)");
        analyticsInterface = appInfra.getAnalytics();
    }

    public static void collectLifecycleData(final Activity activity) {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, "collectLifecycleData: aiAppTaggingInterface is null");
            return;
        }

        aiAppTaggingInterface.collectLifecycleInfo(activity);
    }

    public static void pauseCollectingLifecycleData() {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, "pauseCollectingLifecycleData: " + "aiAppTaggingInterface is null");
            return;
        }
        aiAppTaggingInterface.pauseLifecycleInfo();
    }

    /**
     * Wraps the single key/value pair in a one-entry map and sends it under the caller's action
     * name rather than "sendData". It does not touch analytics.
     */
    public static void trackAction(String actionName, String key, String value) {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_APPTAGGING_NULL);
            return;
        }

        Map<String, String> values = new HashMap<>();
        values.put(key, value);
        aiAppTaggingInterface.trackActionWithInfo(actionName, values);
    }

    /**
     * The tagging call goes through trackActionSendData, which does its own null check, so the
     * tagging event is sent even when analytics is null and the method returns early.
     */
    public static void tagBarCodeScanStart() {
        Map<String, String> specialEvents = new HashMap<>();
        specialEvents.put("specialEvents", "barcodeScanStart");
        trackActionSendData(specialEvents);
        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_ANALYTICS_NULL);
            return;
        }
        analyticsInterface.trackEventWithInfo("barcode_scan_start", new HashMap<String, String>());
    }

    /**
     * Builds the same facts twice with different key names. Tagging gets productModel and
     * productName, and analytics gets product_model and product_name. The serial is added only
     * when it is non-null and non-empty, and the title only when it is non-null. The CTN is always
     * put, even if null, which HashMap allows.
     */
    public static void tagBarCodeScanSuccess(RegisteredProduct registeredProduct) {
        Map<String, String> specialEvents = new HashMap<>();
        specialEvents.put("specialEvents", "barcodeScanSuccess");
        if (registeredProduct.getSerialNumber() != null && !registeredProduct.getSerialNumber().isEmpty()) {
            specialEvents.put(PRODUCT_SERIAL_NUMBER, registeredProduct.getSerialNumber());
        }
        specialEvents.put(ADOBE_PRODUCT_MODEL, registeredProduct.getCtn());
        if (registeredProduct.getProductTitle() != null) {
            specialEvents.put(ADOBE_PRODUCT_NAME, registeredProduct.getProductTitle());
        }
        trackActionSendData(specialEvents);
        // Returning here skips only the analytics event, because the tagging map was already sent
        // one line earlier.
        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_ANALYTICS_NULL);
            return;
        }
        HashMap<String, String> gaData = new HashMap<>();
        if (registeredProduct.getSerialNumber() != null && !registeredProduct.getSerialNumber().isEmpty()) {
            gaData.put(PRODUCT_SERIAL_NUMBER, registeredProduct.getSerialNumber());
        }
        gaData.put(PRODUCT_MODEL, registeredProduct.getCtn());
        if (registeredProduct.getProductTitle() != null) {
            gaData.put(PRODUCT_NAME, registeredProduct.getProductTitle());
        }
        analyticsInterface.trackEventWithInfo("barcode_scan_success", gaData);
    }

    /**
     * Same two-step pattern as tagBarCodeScanStart: the tagging special event first, then an
     * analytics event with an empty map.
     */
    public static void tagBarCodeScanFailed() {
        Map<String, String> specialEvents = new HashMap<>();
        specialEvents.put("specialEvents", "barcodeScanFailed");
        trackActionSendData(specialEvents);
        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_ANALYTICS_NULL);
            return;
        }
        analyticsInterface.trackEventWithInfo("barcode_scan_failed", new HashMap<String, String>());
    }

    /**
     * The two camera-permission methods differ only in the special event value and the analytics
     * event name.
     */
    public static void tagCameraPermissionGranted() {
        Map<String, String> specialEvents = new HashMap<>();
        specialEvents.put("specialEvents", "cameraPermissionGranted");
        trackActionSendData(specialEvents);
        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_ANALYTICS_NULL);
            return;
        }
        analyticsInterface.trackEventWithInfo("camera_permission_granted", new HashMap<String, String>());
    }

    public static void tagCameraPermissionDenied() {
        Map<String, String> specialEvents = new HashMap<>();
        specialEvents.put("specialEvents", "cameraPermissionDenied");
        trackActionSendData(specialEvents);
        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_ANALYTICS_NULL);
            return;
        }
        analyticsInterface.trackEventWithInfo("camera_permission_denied", new HashMap<String, String>());
    }

    /**
     * Shared "sendData" path for the barcode and camera methods. The caller's map is passed
     * through as given.
     */
    public static void trackActionSendData(final Map<String, String> data) {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_APPTAGGING_NULL);
            return;
        }
        aiAppTaggingInterface.trackActionWithInfo("sendData", data);
    }


    /**
     * Sends only the fixed "successProductRegistration" special event. No product data goes to
     * tagging on success.
     */
    private static void trackActionSuccessAppTag() {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_APPTAGGING_NULL);
            return;
        }
        Map<String, String> specialEvents = new HashMap<>();
        specialEvents.put("specialEvents", "successProductRegistration");

        aiAppTaggingInterface.trackActionWithInfo("sendData", specialEvents);
    }

    /**
     * The serial is added only when it is non-null and non-empty. Model, name and purchase date
     * are put as given, so a null value is stored under its key.
     */
    private static void trackActionSuccessGATag(final RegisteredProduct registeredProduct) {
        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_ANALYTICS_NULL);
            return;
        }

        Map<String, String> gaData = new HashMap<>();
        gaData.put("component_name_version", getComponentNameVersion());
        if (registeredProduct.getSerialNumber() != null && !registeredProduct.getSerialNumber().isEmpty()) {
            gaData.put(PRODUCT_SERIAL_NUMBER, registeredProduct.getSerialNumber());
        }
        gaData.put(PRODUCT_MODEL, registeredProduct.getCtn());
        gaData.put(PRODUCT_NAME, registeredProduct.getProductTitle());
        gaData.put(PRODUCT_DATE, registeredProduct.getPurchaseDate());

        analyticsInterface.trackEventWithInfo(PRODUCT_REGISTRATION_SUCCESS, gaData);
    }

    /**
     * Runs the tagging step first and then the analytics step. Each step checks its own sink, so a
     * missing sink does not stop the other.
     */
    public static void trackActionSuccess(RegisteredProduct registeredProduct) {
        trackActionSuccessAppTag();
        trackActionSuccessGATag(registeredProduct);
    }

    /**
     * The tagging branch uses if/else instead of returning early, so the analytics block below
     * still runs when tagging is null. The model number goes to both sinks, under "productModel"
     * and under product_model.
     */
    public static void trackProductRegistrationStartWith(String modelNumber) {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_APPTAGGING_NULL);
        } else {
            Map<String, String> specialEvents = new HashMap<>();
            specialEvents.put("specialEvents", "startProductRegistration");
            specialEvents.put("productModel", modelNumber);
            aiAppTaggingInterface.trackActionWithInfo("sendData", specialEvents);
        }
        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_ANALYTICS_NULL);
            return;
        }
        Map<String, String> gaData = new HashMap<>();
        gaData.put(PRODUCT_MODEL, modelNumber);
        gaData.put("component_name_version", getComponentNameVersion());
        analyticsInterface.trackEventWithInfo(PRODUCT_REGISTRATION_START, gaData);

    }

    /**
     * Tagging gets the message and response in one "sendData" action. Analytics records them as
     * two calls, an in-app notification and then its response, both with the same component map.
     */
    public static void trackAppNotification(final String message, final String response) {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, "trackAppNotification: aiAppTaggingInterface is null");
        } else {
            Map<String, String> specialEvents = new HashMap<>();
            specialEvents.put("inAppNotification", message);
            specialEvents.put("inAppNotificationResponse", response);
            aiAppTaggingInterface.trackActionWithInfo("sendData", specialEvents);
        }


        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, "trackAppNotification: aiAppTaggingInterface is null");
        } else {
            final Map<String, String> gaData = new HashMap<>();
            gaData.put("component_name_version", getComponentNameVersion());
            analyticsInterface.trackNotification(message, AnalyticsInterface.NotificationType.IN_APP, gaData);
            analyticsInterface.trackNotificationResponse(message, response, gaData);
        }

    }

    /**
     * The page is prefixed with different case per sink, with no separator added. For example,
     * "_home" becomes "PRG_home" for tagging and "prg_home" for analytics. Tagging receives no
     * extra info map.
     */
    public static void trackPage(String page) {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, "trackPage: aiAppTaggingInterface is null");
        } else {
            aiAppTaggingInterface.trackPageWithInfo("PRG" + page, null);
        }


        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, "trackPage: analyticsInterface is null");
            return;
        }
        Map<String, String> gaData = new HashMap<>();
        gaData.put("component_name_version", getComponentNameVersion());
        analyticsInterface.trackPage("prg" + page, gaData);

    }

    //Tagging Errors
    public static void trackUserErrorAction(final String errorName, final String errorID) {
        // The tagging message joins name and ID with one space, for example "Timeout 17".
        // Analytics receives only errorName as the error text, with null action and ID.
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_APPTAGGING_NULL);
        } else {
            final TaggingError taggingError = new TaggingError(errorName + " " + errorID);
            aiAppTaggingInterface.trackErrorAction(ErrorCategory.USER_ERROR, null, taggingError);
        }
        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, "trackAction: analyticsInterface is null");
            return;
        }

        final AnalyticsError e = new AnalyticsError(errorName, null, AnalyticsError.ErrorCategory.USER_ERROR, null, getComponentNameVersion());
        analyticsInterface.trackError(e);

    }

    /**
     * Tagging gets all four values space-joined. Java string concatenation turns a null into
     * "null", so "Net", "fetch", "7", "500" becomes "Net fetch 7 500". Analytics gets name, action
     * and ID as separate fields, and errorCode only reaches tagging.
     */
    public static void trackTechnicalErrorAction(final String errorName, final String action, final String errorID, final String errorCode) {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_APPTAGGING_NULL);
        } else {
            final TaggingError taggingError = new TaggingError(errorName + " " + action + " " + errorID + " " + errorCode);
            aiAppTaggingInterface.trackErrorAction(ErrorCategory.TECHNICAL_ERROR, null, taggingError);
        }

        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_ANALYTICS_NULL);
            return;
        }

        final AnalyticsError e = new AnalyticsError(errorName, action, AnalyticsError.ErrorCategory.TECHNICAL_ERROR, errorID, getComponentNameVersion());
        analyticsInterface.trackError(e);

    }


    /**
     * Both sinks receive only errorName, filed under the informational category with no action or
     * ID.
     */
    public static void trackInformationalErrorAction(final String errorName) {
        if (aiAppTaggingInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_APPTAGGING_NULL);
        } else {
            final TaggingError taggingError = new TaggingError(errorName);
            aiAppTaggingInterface.trackErrorAction(ErrorCategory.INFORMATIONAL_ERROR, null, taggingError);
        }
        if (analyticsInterface == null) {
            ProdRegLogger.e(TAG, TRACKACTION_ANALYTICS_NULL);
            return;
        }
        final AnalyticsError e = new AnalyticsError(errorName, null, AnalyticsError.ErrorCategory.INFORMATIONAL_ERROR, null, getComponentNameVersion());
        analyticsInterface.trackError(e);
    }

}
