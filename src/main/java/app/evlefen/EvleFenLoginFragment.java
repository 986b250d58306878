/*
 * Adapts the inherited register-success fragment to this flow. onCreate installs
 * EvleFenUserDetailsStep as presenter, and consent is stored through the consent manager with this
 * fragment as the callback. Page and action tracking use HS names. Received-handle tracking and
 * saving of the registered state do nothing here.
 */
package app.evlefen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.cdp.ohc.tuscany.gdpr.Consent;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;

import app.di.AppKoinModules;

import app.lordalin.DeltaDentalRegisterSuccessFragment;

public class EvleFenLoginFragment extends DeltaDentalRegisterSuccessFragment {
    public static EvleFenLoginFragment newInstance4() {
        return new EvleFenLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so this presenter is the one in place afterwards,
        // whatever the base class set.
        presenter = new EvleFenUserDetailsStep(host, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set to null after super.onCreateView, so it overrides any action the base class set
        // while building the view.
        setTrackingAction(null);
        return view;
    }

    @Override
    protected void requestConsent() {
        // Same consent call as EvleFenFlow.requestConsent, but the result comes back to this
        // fragment instead of the flow's callback.
        AppKoinModules.INSTANCE.getDependencies().getPlfCatk().getConsentManagerInterface().storeConsentState(Consent.HENRY_SCHEIN.getConsentDefination(), true, this);
    }

    @Override
    protected void trackPage() {
        AnalyticsTracker.trackAction("HSRegisterSuccess");
    }

    @Override
    protected void trackReceivedHandle() {

    }

    @Override
    protected void saveRegisteredState() {

    }

    @Override
    protected void trackProgressPage() {
        AnalyticsTracker.trackPage("HS Login Complete");
    }
}
