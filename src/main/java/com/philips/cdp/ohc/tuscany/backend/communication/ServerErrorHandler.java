/*
 * Filters HTTP error responses before reporting them to analytics. A 401 whose body contains 7005
 * is dropped, a body Gson cannot parse is sent raw, and a parsed ServerError is sent unless the
 * response is a 401 carrying error code 1008.
 */
package com.philips.cdp.ohc.tuscany.backend.communication;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.platform.catk.error.ServerError;

class ServerErrorHandler {

    /**
     * Returns null when Gson throws JsonParseException, and handleError then reports the body as
     * raw text.
     */
    private ServerError parseServerError(String errorMessage) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(errorMessage, ServerError.class);
        } catch (JsonParseException exception) {
            return null;
        }
    }

    /**
     * A plain substring test on the raw body, done before any parsing; a null body never matches.
     */
    private boolean isSessionExpired(int responseCode, String errorMessage) {
        return responseCode == 401 && errorMessage != null && errorMessage.contains("7005");
    }

    private boolean isInvalidToken(int responseCode, ServerError serverError) {
        return responseCode == 401 &&
                serverError.getErrorCode() == 1008;
    }

    /**
     * Example: code 500 with an unparsable body goes to reportRawError, while code 401 with a
     * parsed error code 1008 is not reported.
     */
    void handleError(int responseCode, String errorMessage) {
        if (!isSessionExpired(responseCode, errorMessage)) {
            final ServerError serverError = parseServerError(errorMessage);
            ErrorReporter reporter = new ErrorReporter();
            if (serverError == null) reporter.reportRawError(responseCode, errorMessage);
            else if (!isInvalidToken(responseCode, serverError)) {
                reporter.reportServerError(responseCode, serverError);
            }
        }
    }

    static class ErrorReporter {
        void reportServerError(int responseCode, ServerError serverError) {
            // The code pair is logged and then sent to analytics as a technical error.
            final String serverErrorcode = serverError != null ? String.valueOf(serverError.getErrorCode()) : "";
            TuscanyLog.i("DataCoreError", "Server details : " + responseCode + " >> " + serverErrorcode);
            AnalyticsTracker.sendTechnicalError(String.valueOf(responseCode), serverErrorcode);
        }

        void reportRawError(int responseCode, String errorMessage) {
            // A null body is sent as an empty string.
            errorMessage = (errorMessage != null) ? errorMessage : "";
            AnalyticsTracker.sendTechnicalError(String.valueOf(responseCode), errorMessage);
        }
    }
}
