package com.philips.cdp.ohc.tuscany.evlefen;

import com.philips.cdp.ohc.tuscany.deltadental.DdLaunchActivity;

import app.lordalin.HostActivity;
import insurance.onboarding.InsuranceWelcomePresenter;
import partner.PartnerLaunchPresenter;

/**
 * Shares the parent launch flow and only swaps the presenter, the view setup and the back
 * behaviour.
 */
public class HsLaunchActivity extends DdLaunchActivity {

    @Override
    public HostActivity getHost() {
        return host;
    }

    @Override
    protected InsuranceWelcomePresenter createPresenter() {
        // Creates the presenter on first call and returns that same instance on every later call.
        return presenter != null ? presenter : (presenter = new PartnerLaunchPresenter(this, this));
    }

    @Override
    public void onBackNavigate() {
        // Back is treated as continue, so the flow moves forward instead of returning.
        presenter.onContinue();
    }

    @Override
    protected void setupViews() {
        host.updatePartnerName();
        host.updatePolicyNumber(this);
    }

    @Override
    protected void setupListeners() {

    }
}
