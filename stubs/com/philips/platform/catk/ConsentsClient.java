// Stands in for the consent toolkit's client of the consent server: stores and fetches the signed-in
// user's consent states at the consent service that service discovery names ("css.consentservice",
// path consent/<type>), as that user (the user id and access token of the app's sign-in, read from
// the inputs' auth object); the request runs on a background thread and the answer comes on the
// main thread.
package com.philips.platform.catk;

import android.os.Handler;
import android.os.Looper;

import com.philips.platform.appinfra.logging.LoggingInterface;
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface;
import com.philips.platform.appinfra.servicediscovery.model.ServiceDiscoveryService;
import com.philips.platform.pif.chi.ConsentError;
import com.philips.platform.pif.chi.FetchConsentTypeStateCallback;
import com.philips.platform.pif.chi.PostConsentTypeCallback;
import com.philips.platform.pif.chi.datamodel.ConsentStates;
import com.philips.platform.pif.chi.datamodel.ConsentStatus;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConsentsClient {
    private static final ConsentsClient INSTANCE = new ConsentsClient();
    private static final String SERVICE_ID = "css.consentservice";
    private static final int NO_SERVICE = 2;
    private static final int SERVER_ERROR = 3;
    /** No access token handed over (the app asks only for a signed-in user): its callers refresh and hand it on. */
    private static final int TOKEN_PROBLEM = 4;

    private final ExecutorService requests = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CatkInputs catkInputs;
    private String accessToken;
    private String userId;

    private ConsentsClient() {
    }

    public static ConsentsClient getInstance() {
        return INSTANCE;
    }

    synchronized void init(CatkInputs catkInputs) {
        this.catkInputs = catkInputs;
    }

    public synchronized void setJanrainInfo(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    private interface Answer {
        void onAnswer(int code, String body);

        void onError(ConsentError error);
    }

    /** The state stored last for the type, inactive (version 0) when none was. */
    void getConsentState(final String consentType, final FetchConsentTypeStateCallback callback) {
        request("GET", consentType, null, new Answer() {
            @Override
            public void onAnswer(int code, String body) {
                ConsentStatus status = new ConsentStatus(ConsentStates.inactive, 0, now());
                try {
                    if (code == 200) {
                        JSONObject document = new JSONObject(body);
                        status = new ConsentStatus(ConsentStates.valueOf(document.getString("state")),
                                document.optInt("version"), new Date(document.optLong("timestamp")));
                    } else if (code != 404) {
                        onError(new ConsentError("Consent fetch answered " + code, SERVER_ERROR));
                        return;
                    }
                } catch (Exception e) {
                    onError(new ConsentError("Consent fetch unreadable: " + e.getMessage(), SERVER_ERROR));
                    return;
                }
                log("fetch " + consentType + ": " + status.getConsentState());
                callback.onGetConsentsSuccess(status);
            }

            @Override
            public void onError(ConsentError error) {
                log("fetch " + consentType + " failed: " + error.getError());
                callback.onGetConsentsFailed(error);
            }
        });
    }

    void storeConsentState(final String consentType, boolean status, int version, final PostConsentTypeCallback callback) {
        String body;
        try {
            body = new JSONObject().put("type", consentType).put("state", (status ? ConsentStates.active : ConsentStates.rejected).name())
                    .put("version", version).put("timestamp", now().getTime()).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        log("store " + consentType + ": " + status + " (version " + version + ")");
        request("POST", consentType, body, new Answer() {
            @Override
            public void onAnswer(int code, String answer) {
                if (code / 100 == 2) {
                    callback.onPostConsentSuccess();
                } else {
                    onError(new ConsentError("Consent store answered " + code, SERVER_ERROR));
                }
            }

            @Override
            public void onError(ConsentError error) {
                log("store " + consentType + " failed: " + error.getError());
                callback.onPostConsentFailed(error);
            }
        });
    }

    private void request(final String method, final String consentType, final String body, final Answer answer) {
        final String token = fromAuth("getAccessToken", accessToken);
        final String subject = fromAuth("getUserId", userId);
        if (token == null || token.isEmpty()) {
            main.post(() -> answer.onError(new ConsentError("No access token", TOKEN_PROBLEM)));
            return;
        }
        ServiceDiscoveryInterface serviceDiscovery = catkInputs != null ? catkInputs.getServiceDiscovery() : null;
        if (serviceDiscovery == null) {
            main.post(() -> answer.onError(new ConsentError("No service discovery", NO_SERVICE)));
            return;
        }
        serviceDiscovery.getServicesWithCountryPreference(Collections.singletonList(SERVICE_ID), new ServiceDiscoveryInterface.OnGetServiceUrlMapListener() {
            @Override
            public void onSuccess(Map<String, ServiceDiscoveryService> urlMap) {
                final String url = urlMap.get(SERVICE_ID).getConfigUrls() + "/consent/" + consentType;
                requests.execute(() -> send(method, url, token, subject, body, answer));
            }

            @Override
            public void onError(ERRORVALUES error, String message) {
                main.post(() -> answer.onError(new ConsentError(message, NO_SERVICE)));
            }
        }, null);
    }

    private void send(String method, String url, String token, String subject, String body, final Answer answer) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            if (subject != null) {
                connection.setRequestProperty("subjectId", subject);
            }
            connection.setRequestProperty("Content-Type", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            final int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        read.write(buffer, 0, n);
                    }
                }
            }
            connection.disconnect();
            final String text = read.toString("UTF-8");
            main.post(() -> answer.onAnswer(code, text));
        } catch (Exception e) {
            main.post(() -> answer.onError(new ConsentError(String.valueOf(e.getMessage()), SERVER_ERROR)));
        }
    }

    /** What the app's auth object holds now (its getter), else what the app set. */
    private synchronized String fromAuth(String getter, String set) {
        Object auth = catkInputs != null ? catkInputs.getAuthSatk() : null;
        if (auth != null) {
            try {
                Object value = auth.getClass().getMethod(getter).invoke(auth);
                if (value != null) {
                    return value.toString();
                }
            } catch (ReflectiveOperationException ignored) {
                // an auth object without it: what the app set stands
            }
        }
        return set;
    }

    private Date now() {
        return catkInputs != null && catkInputs.getTimeInterface() != null ? catkInputs.getTimeInterface().getUTCTime() : new Date();
    }

    private void log(String message) {
        if (catkInputs != null && catkInputs.getLoggingInterface() != null) {
            catkInputs.getLoggingInterface().log(LoggingInterface.LogLevel.DEBUG, "ConsentsClient", message);
        }
    }
}
