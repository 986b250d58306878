/*
 * Sends one HTTPS request on a new background thread for subclasses that supply the method, URL
 * path and payload. execute resolves the base URL for "datacore.configuration", requestWithBaseUrl
 * appends the subclass path, and executeRequest opens the connection, has the payload set headers
 * and write the body, then reads the body or error stream into one string. The result then passes
 * the callback's 504 check and handleAuthError before postResponse hands it to the handler's
 * thread. authRetried is shared by the calling thread, the worker thread and the refresh
 * callbacks, and allows one token refresh per execute.
 */
package com.philips.cdp.ohc.tuscany.backend.communication;

import android.os.Handler;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.platform.authsatk.AuthSatkException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.elvivik.support.AppCacheHelper;

import auth.TokenRefreshListener;

public abstract class BackendRequest {

    /**
     * onResponse and ServerErrorHandler run on this handler's looper, not on the worker thread.
     */
    private final Handler handler;
    private final ResponseCallback responseCallback;
    /**
     * Volatile because execute clears it on the calling thread while handleAuthError sets it on
     * the worker thread.
     */
    private volatile boolean authRetried;

    protected BackendRequest(Handler handler, ResponseCallback responseCallback) {
        this.handler = handler;
        this.responseCallback = responseCallback;
    }

    public abstract RequestPayload createPayload(HttpURLConnection connection);

    protected abstract String getHttpMethod();

    protected abstract String buildUrl(String baseURL);

    /**
     * Hook called after the streams are closed and the connection is disconnected; the argument is
     * null if opening the connection failed.
     */
    protected void onConnected(HttpsURLConnection connection) {
    }

    private void closeStreamsInternal(HttpsURLConnection connection, InputStream inputStream, BufferedReader bufferedReader) {
        try {
            if(bufferedReader != null) {
                bufferedReader.close();
            }
            if(inputStream != null) {
                inputStream.close();
            }
            if(connection != null) {
                connection.disconnect();
            }
        } catch (IOException e) {
            TuscanyLog.d("Backend", "Error Sending IAM data:" + e.toString());
        }
    }

    // On 401/403 the access token is refreshed and the request is retried once.
    protected boolean handleAuthError(final int statusCode, final String response) {
        if ((statusCode == 401 || statusCode == 403) && !authRetried) {
            authRetried = true;
            AppCacheHelper.getBackendClient(UtilityAppContext.getContext()).refreshAccessToken(new TokenRefreshListener() {

                @Override
                public void onError(AuthSatkException authSatkException) {
             // When the refresh fails, the original status and body are posted, so the caller
             // still gets the error.
             postResponse(statusCode,response);
                }

                @Override
                public void onSuccess() {
                    // retryRequest leaves authRetried set, so a second 401 or 403 is posted
                    // instead of triggering another refresh.
                    retryRequest();
                }
            });
            // True tells executeRequest not to post now; one of the two callbacks above delivers
            // the outcome later.
            return true;
        }
        return false;
    }

    /**
     * Resolves the base URL, then runs the request on it.
     */
    public void execute() {
        authRetried = false;
        ProductConfigUtils.getProductUrl("datacore.configuration", BackendRequest.this::requestWithBaseUrl, null);
    }

    public void retryRequest() {
        ProductConfigUtils.getProductUrl("datacore.configuration", BackendRequest.this::requestWithBaseUrl, null);
    }

    private void requestWithBaseUrl(String baseURL) {
        executeRequest(buildUrl(baseURL));
    }

    public void executeRequest(final String url) {
        new Thread() {
            @Override
            public void run() {
                StringBuilder response = new StringBuilder();
                HttpsURLConnection inputConnection = null;
                InputStream inputStream = null;
                BufferedReader bufferedReader = null;
                // Stays -1 when an exception hits before getResponseCode, and -1 is then posted
                // with the exception text.
                int statusCode = -1;

                try {

                    URL requestUrl = new URL(url);
                    inputConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(requestUrl.openConnection());
                    inputConnection.setRequestMethod(getHttpMethod());

                    RequestPayload payload = createPayload(inputConnection);
                    // Headers must be set before writeBody, because getting the output stream
                    // opens the connection and later header changes are refused.
                    payload.setHeaders();
                    payload.writeBody();
                    inputConnection.connect();
                    statusCode = inputConnection.getResponseCode();
                    // For codes of 400 and up getInputStream throws, so the error stream is read
                    // instead; it can be null, hence the check below.
                    if (statusCode >= 400) {
                        inputStream = inputConnection.getErrorStream();
                    } else {
                        inputStream = inputConnection.getInputStream();
                    }
                    if (inputStream != null) {
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        // readLine drops line breaks, so a body with the lines "a" and "b" becomes
                        // "ab".
                        while ((line = bufferedReader.readLine()) != null) {
                            response.append(line);
                        }
                    }
                } catch (Exception e) {
                    // statusCode keeps whatever was already read, so a failure while reading a 200
                    // body is posted as 200 with the partial body and the exception text.
                    response.append(e.toString());
                } finally {
                    closeStreamsInternal(inputConnection, inputStream, bufferedReader);
                }
                onConnected(inputConnection);
                TuscanyLog.i("Backend", "Response Code:" + statusCode + " response: " + response.toString());
                // Order matters. A 504 goes only to the circuit breaker, a first 401/403 goes to
                // token refresh, and only the rest, including -1, are posted.
                if (!responseCallback.handleHttpResponseTimeOut(statusCode)) {
                    if (!handleAuthError(statusCode, response.toString())) {
                        postResponse(statusCode, response.toString());
                    }
                }
            }
        }.start();
    }

    private void postResponse(final int statusCode, final String response) {
        handler.post(() -> {
            responseCallback.onResponse(statusCode, response);
            // Codes of 400 and up also go to a new ServerErrorHandler after the callback; -1 does
            // not.
            if (statusCode >= 400) {
                ServerErrorHandler errorHandler = new ServerErrorHandler();
                errorHandler.handleError(statusCode, response);
            }
        });
    }
}
