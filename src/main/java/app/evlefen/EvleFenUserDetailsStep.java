/*
 * Backs the register-success presenter with a per-id flag in SharedPreferencesHelper. isRegistered
 * is true only when the flag is 1, markCoCallNeeded writes 1, and EvleFenFlow.resetUserDetailsFlag
 * sets any other value to 0. Registration runs through EvleFenRegisterCallback with the
 * presenter's handler.
 */
package app.evlefen;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

import app.lordalin.DeltaDentalRegistrationChecker;
import app.lordalin.HostActivity;
import app.lordalin.RegisterView;

class EvleFenUserDetailsStep extends DeltaDentalRegistrationChecker {
    EvleFenUserDetailsStep(final HostActivity host, final RegisterView view) {
        super(host, view);
    }

    @Override
    protected boolean isRegistered() {
        final SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(view.getContext());
        final String uniqueId = helper.insurancePreference.getEvleFenId();
        // Any value other than 1 counts as not registered. The id is read on each call, so a
        // changed stored id switches to that id's flag.
        return SharedPreferencesHelper.getInstance(view.getContext()).insurancePreference.getHsNeedUserDetailsCall(uniqueId) == 1;
    }

    @Override
    protected void startRegistration() {
        // Each start creates a new callback object bound to the current view context.
        new EvleFenRegisterCallback(createRegisterCallback(), handler).start(view.getContext());
    }

    @Override
    protected void trackNetworkFailure() {
        AnalyticsTracker.trackAction("sendData", "error", "HS: Internet is not available");
    }

    @Override
    protected void markCoCallNeeded() {
        final SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(view.getContext());
        final String uniqueId = helper.insurancePreference.getEvleFenId();
        // Writing 1 makes isRegistered return true for this id until the value is changed.
        SharedPreferencesHelper.getInstance(view.getContext()).insurancePreference.setHsNeedUserDetailsCall(uniqueId, 1);
    }
}
