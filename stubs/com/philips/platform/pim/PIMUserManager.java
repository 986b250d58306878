// Stands in for the sign-in component's user session: nobody is logged in until its login screen logs a user in; kept in a private store.
package com.philips.platform.pim;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.philips.platform.pif.DataInterface.USR.UserDataInterface;
import com.philips.platform.pif.DataInterface.USR.UserDataInterfaceException;
import com.philips.platform.pif.DataInterface.USR.enums.Error;
import com.philips.platform.pif.DataInterface.USR.enums.UserLoggedInState;
import com.philips.platform.pif.DataInterface.USR.listeners.DeleteUserAccountHandler;
import com.philips.platform.pif.DataInterface.USR.listeners.LogoutSessionListener;
import com.philips.platform.pif.DataInterface.USR.listeners.RefetchUserDetailsListener;
import com.philips.platform.pif.DataInterface.USR.listeners.RefreshSessionListener;
import com.philips.platform.pif.DataInterface.USR.listeners.UpdateUserDetailsHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class PIMUserManager implements UserDataInterface {
    private static final int ERROR_NOT_LOGGED_IN = 7600;

    private static final String PREFERENCES = "pim_user";
    private static final String KEY_DETAILS = "details";
    private static final String KEY_MARKETING_OPT_IN = "consent_email_marketing.opted_in";
    private static PIMUserManager instance;

    private final SharedPreferences preferences;
    private final Context context;

    private PIMUserManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static synchronized PIMUserManager getInstance(Context context) {
        if (instance == null) {
            instance = new PIMUserManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private synchronized JSONObject getDetails() {
        String json = preferences.getString(KEY_DETAILS, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private synchronized void putDetail(String key, Object value) {
        JSONObject details = getDetails();
        if (details == null) {
            return;
        }
        try {
            details.put(key, value);
        } catch (JSONException e) {
            return;
        }
        preferences.edit().putString(KEY_DETAILS, details.toString()).commit();
    }

    private static Error notLoggedIn() {
        return new Error(ERROR_NOT_LOGGED_IN, "No user is logged in");
    }

    /** Logs in the user the login screen was given: that user's own id, and fresh tokens. */
    synchronized void logIn(String email) {
        JSONObject details = new JSONObject();
        try {
            String uuid = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString();
            int at = email.indexOf('@');
            details.put("uuid", uuid);
            details.put("email", email);
            details.put("given_name", at > 0 ? email.substring(0, at) : email);
            details.put("access_token", UUID.randomUUID().toString());
            details.put("id_token", idToken(uuid));
            details.put(KEY_MARKETING_OPT_IN, "false");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString(KEY_DETAILS, details.toString()).commit();
    }

    /**
     * An OpenID id token for the user, in the JWT form (header.payload.signature, base64url): its
     * subject and its audience, the app that asked for it and this sign-in service. Not signed.
     */
    private String idToken(String uuid) throws JSONException {
        // Unlike an OpenID Connect id token, which must also carry iss and exp claims, this
        // payload holds only sub, aud and iat.
        JSONObject payload = new JSONObject()
                .put("sub", uuid)
                .put("aud", new org.json.JSONArray().put(context.getPackageName()).put("pim"))
                .put("iat", System.currentTimeMillis() / 1000);
        return base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(payload.toString()) + ".";
    }

    private static String base64Url(String text) {
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }

    /** The logged-in user's email, or null when nobody is logged in. */
    String getEmail() {
        JSONObject details = getDetails();
        return details != null ? details.optString("email", null) : null;
    }

    void deleteUserAccount(DeleteUserAccountHandler handler) {
        if (getDetails() == null) {
            if (handler != null) {
                handler.onDeleteUserAccountFailed(notLoggedIn());
            }
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        putDetail("account_delete_requested_at", format.format(new Date()));
        if (handler != null) {
            handler.onDeleteUserAccountSuccess();
        }
    }

    @Override
    public HashMap<String, Object> getUserDetails(ArrayList<String> detailKeys) throws UserDataInterfaceException {
        JSONObject details = getDetails();
        if (details == null) {
            throw new UserDataInterfaceException("No user is logged in");
        }
        HashMap<String, Object> result = new HashMap<>();
        Iterator<String> keys = details.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (detailKeys == null || detailKeys.isEmpty() || detailKeys.contains(key)) {
                result.put(key, details.opt(key));
            }
        }
        return result;
    }

    @Override
    public boolean isOIDCToken() {
        return getDetails() != null;
    }

    @Override
    public UserLoggedInState getUserLoggedInState() {
        return getDetails() != null ? UserLoggedInState.USER_LOGGED_IN : UserLoggedInState.USER_NOT_LOGGED_IN;
    }

    @Override
    public String getHSDPUUID() {
        JSONObject details = getDetails();
        return details != null ? details.optString("uuid", null) : null;
    }

    @Override
    public void logoutSession(LogoutSessionListener logoutSessionListener) {
        synchronized (this) {
            preferences.edit().remove(KEY_DETAILS).commit();
        }
        if (logoutSessionListener != null) {
            logoutSessionListener.logoutSessionSuccess();
        }
    }

    @Override
    public void refetchUserDetails(RefetchUserDetailsListener refetchUserDetailsListener) {
        if (refetchUserDetailsListener == null) {
            return;
        }
        if (getDetails() != null) {
            refetchUserDetailsListener.onRefetchSuccess();
        } else {
            refetchUserDetailsListener.onRefetchFailure(notLoggedIn());
        }
    }

    @Override
    public void refreshSession(RefreshSessionListener refreshSessionListener) {
        if (refreshSessionListener == null) {
            return;
        }
        // A refresh asks the identity provider: its answer comes later, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getDetails() != null) {
                refreshSessionListener.refreshSessionSuccess();
            } else {
                refreshSessionListener.refreshSessionFailed(notLoggedIn());
            }
        });
    }

    @Override
    public void updateReceiveMarketingEmail(UpdateUserDetailsHandler updateUserDetailsHandler, boolean receiveMarketingEmail) {
        if (getDetails() == null) {
            if (updateUserDetailsHandler != null) {
                updateUserDetailsHandler.onUpdateFailedWithError(notLoggedIn());
            }
            return;
        }
        putDetail(KEY_MARKETING_OPT_IN, String.valueOf(receiveMarketingEmail));
        if (updateUserDetailsHandler != null) {
            updateUserDetailsHandler.onUpdateSuccess();
        }
    }
}
