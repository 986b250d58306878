package com.philips.cdp.ohc.tuscany.onboarding.navigation;

import java.util.HashMap;

import app.login2.UserRegistrationFragment;
import app.modelselection.DeviceModelDetailFragment;
import app.modelselection.DeviceModelSelectionFragment;
import app.onboarding.TeaserFragment;
import app.onboarding.selection.OnboardingSelectionFragment;
import app.onboarding.tour.WelcomeFragment;
import browser.ExtendedPrivacyFragment;
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.ObDartTeaserFragment;
import com.philips.cdp.ohc.tuscany.main.HomeActivity;
import com.philips.cdp.ohc.tuscany.onboarding.datarestore.DataRestoreFragment;
import com.philips.cdp.ohc.tuscany.onboarding.getStarted.AnalyticsConsentFragment;
import com.philips.cdp.ohc.tuscany.onboarding.preferredname.ObPreferredNameFragment;
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.PrivacySettingBaseDialog;
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.InsurancePrivacyOnboardingFragment;
import com.philips.cdp.ohc.tuscany.payers.onBoarding.PayersOnBoardingSuccessFragment;
import connect.ConnectToothbrushFragment;
import onboarding.unsupported.UnsupportedDeviceFragment;

/**
 * One onboarding step. OnBoardingActivity creates destinationClass (a fragment with a no-argument
 * constructor) for each state; COMPLETE names the activity that follows onboarding. value is what
 * the onboarding preference stores, so the numbers of existing states must not change.
 * The completed flag and the extra data live on the shared constants: OnBoardingStateUpdater sets
 * the flag, and a state whose flag is set is skipped by the navigator.
 */
public enum OnBoardingStates {
    INVALID_STATE(-1, null, null),
    WELCOME(0, WelcomeFragment.class, null),
    INSURANCE_PATH_SELECTOR(1, OnboardingSelectionFragment.class, null),
    ANALYTICS_CONSENT(2, AnalyticsConsentFragment.class, null),
    EXTENDED_PRIVACY_POLICY(3, ExtendedPrivacyFragment.class, null),
    DEVICE_SEARCH(4, TeaserFragment.class, Step.DEVICE_SEARCH),
    DEVICE_CONNECTED(5, ConnectToothbrushFragment.class, Step.DEVICE_SEARCH),
    DEVICE_NOT_SUPPORTED(6, UnsupportedDeviceFragment.class, null),
    DEVICE_MODEL_SELECTION(7, DeviceModelSelectionFragment.class, Step.DEVICE_SEARCH),
    DEVICE_MODEL_CONFIRMATION(8, DeviceModelDetailFragment.class, Step.DEVICE_SEARCH),
    LOGIN(9, UserRegistrationFragment.class, Step.LOGIN_USER),
    PRIVACY_CONSENT(10, PrivacySettingBaseDialog.class, Step.PRIVACY_CONSENT),
    INSURANCE_PRIVACY(11, InsurancePrivacyOnboardingFragment.class, Step.PRIVACY_CONSENT),
    DATA_RESTORE(12, DataRestoreFragment.class, Step.LOGIN_USER),
    PREFERRED_NAME(13, ObPreferredNameFragment.class, Step.LOGIN_USER),
    INSURANCE_SUCCESS(14, PayersOnBoardingSuccessFragment.class, null),
    DART_SETUP(15, ObDartTeaserFragment.class, null),
    COMPLETE(16, HomeActivity.class, null);

    private final int value;
    private final Class<?> destinationClass;
    private final Step step;
    private boolean completed;
    private HashMap<String, Object> extraData;

    OnBoardingStates(int value, Class<?> destinationClass, Step step) {
        this.value = value;
        this.destinationClass = destinationClass;
        this.step = step;
    }

    public int getValue() {
        return value;
    }

    public Class<?> getDestinationClass() {
        return destinationClass;
    }

    public Step getStep() {
        return step;
    }

    /**
     * Data handed from the previous step; OnBoardingActivity passes it to the fragment as its
     * "extraData" argument.
     */
    public HashMap<String, Object> getExtraData() {
        return extraData;
    }

    public void updateExtraData(HashMap<String, Object> extraData) {
        this.extraData = extraData;
    }

    public void markCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean shouldSkip() {
        return completed;
    }

    /**
     * Clears what an earlier run left on this state.
     */
    public void reset() {
        completed = false;
        extraData = null;
    }

    /**
     * The state stored under value, or INVALID_STATE when no state has it.
     */
    public static OnBoardingStates fromValue(int value) {
        for (OnBoardingStates state : values()) {
            if (state.value == value) return state;
        }
        return INVALID_STATE;
    }
}
