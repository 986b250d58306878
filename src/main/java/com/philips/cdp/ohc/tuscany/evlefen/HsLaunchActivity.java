package com.philips.cdp.ohc.tuscany.evlefen;

import com.philips.cdp.ohc.tuscany.deltadental.DdLaunchActivity;

import app.lordalin.HostActivity;
import insurance.onboarding.InsuranceWelcomePresenter;
import app.evlefen.EvleFenFlow;

/**
 * Shares the parent launch flow and only swaps the presenter and the view setup.
 */
public class HsLaunchActivity extends DdLaunchActivity {

    @Override
    public HostActivity getHost() {
        return presenter2;
    }

    @Override
    protected InsuranceWelcomePresenter createPresenter() {
        // Creates the presenter on first call and returns that same instance on every later call.
        return presenter2 != null ? presenter2 : (presenter2 = new EvleFenFlow(this, this));
    }

    @Override
    public void onBackNavigate() {
        // Back goes to the flow's previous step, as in the parent flow.
        presenter2.navigateBack();
    }

    @Override
    protected void setupViews() {
        presenter2.updatePartnerName();
        presenter2.updatePolicyNumber(this);
    }

    @Override
    protected void setupListeners() {

    }
}
