/*
 * Base activity for insurance welcome screens; subclasses supply the presenter, views and
 * listeners. onCreate registers a back handler that passes back presses to the presenter's
 * onContinue and hides the title and the action bar. It then creates the presenter, gives it the
 * launching intent when that intent has extras, and calls setupViews before setupListeners.
 * onResume calls trackPageView each time the screen returns to the front.
 */
package com.philips.cdp.ohc.tuscany.welcomeinsurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;

import com.philips.cdp.ohc.tuscany.BaseCoreActivity;

import insurance.onboarding.InsuranceView;
import insurance.onboarding.InsuranceWelcomePresenter;

public abstract class InsuranceActivityBase extends BaseCoreActivity implements InsuranceView {
    protected InsuranceWelcomePresenter presenter;

    protected abstract InsuranceWelcomePresenter createPresenter();

    /**
     * The presenter made by createPresenter; null before onCreate.
     */
    public InsuranceWelcomePresenter getPresenter() {
        return presenter;
    }

    protected abstract void setupViews();

    protected abstract void setupListeners();

    /**
     * Reports the screen to analytics each time it comes to the front; subclasses name the page.
     */
    protected void trackPageView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageView();
    }

    protected void onBackNavigate(){
        presenter.onContinue();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Back presses do not finish the activity directly; they go through onBackNavigate, which
        // subclasses may override.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                onBackNavigate();
            }
        });
        // Window features are accepted only before content is set, so this call comes before the
        // base onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if(getSupportActionBar()!=null) getSupportActionBar().hide();

        final Intent intent = getIntent();

        presenter = createPresenter();

        // Extras reach the presenter before setupViews and setupListeners run.
        if (intent.getExtras() != null) {
            presenter.readIntentExtras(intent);
        }

        setupViews();
        setupListeners();
    }
}
