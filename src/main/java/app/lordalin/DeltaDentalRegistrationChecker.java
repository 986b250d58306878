/*
 * Decides whether the insurance registration must run and passes on its result. When consent is
 * already accepted, checkAndRegister reports success without sending any request. Otherwise it
 * needs a network connection, and it starts a DeltaDentalRegisterHelper only when preferences do
 * not already mark registration as done. On success, the host is told first, then the view, and
 * the stored insurance id's need-CoCall value is set to 1. On failure, only the view is told.
 */
package app.lordalin;

import android.os.Handler;
import android.os.Looper;

import app.elvivik.support.NetworkUtils;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

public class DeltaDentalRegistrationChecker {
    protected final HostActivity activityHost;
    protected final RegisterView view;
    protected final Handler handler;

    protected DeltaDentalRegistrationChecker(HostActivity activityHost, RegisterView view) {
        this.activityHost = activityHost;
        this.view = view;
        // A main-looper Handler, passed to each helper and through it to each request.
        handler = new Handler(Looper.getMainLooper());
    }

    protected RegisterCallback createRegisterCallback() {
        return new RegisterCallback() {
            @Override
            public void onRegisterSuccess() {
                activityHost.onRegisterComplete();
                view.onRegisterSuccess();
                markCoCallNeeded();
            }

            @Override
            public void onRegisterFailure() {
                view.onRegisterFailure();
            }
        };
    }

    protected boolean isRegistered() {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(view.getContext());
        return prefs.insurancePreference.getDeltaDentalRegistered();
    }

    protected void startRegistration() {
        new DeltaDentalRegisterHelper(createRegisterCallback(), handler).start(view.getContext());
    }

    protected void trackNetworkFailure() {
        AnalyticsTracker.trackAction("sendData", "actionKeyDdNetworkFailure", "Internet is not available");
    }

    /**
     * Writes 1 only when the stored value differs, so repeated successes leave the value
     * unchanged.
     */
    protected void markCoCallNeeded() {
        String insuranceId = SharedPreferencesHelper.getInstance(view.getContext()).insurancePreference.getDeltaDentalInsuranceId();
        if (SharedPreferencesHelper.getInstance(view.getContext()).insurancePreference.getDeltaDentalNeedCoCall(insuranceId) != 1) {
            SharedPreferencesHelper.getInstance(view.getContext()).insurancePreference.setDeltaDentalNeedCoCall(insuranceId, 1);
        }
    }

    // Returns false only when registration is needed but there is no network connection.
    public boolean checkAndRegister() {
        // Accepted consent skips both the network check and the registered check.
        if (activityHost.isConsentAccepted()) {
            view.onRegisterSuccess();
        } else {
            if (!NetworkUtils.hasInternetConnection(view.getContext())) {
                trackNetworkFailure();
                return false;
            }
            if (!isRegistered()) {
                startRegistration();
            }
        }
        return true;
    }
}
