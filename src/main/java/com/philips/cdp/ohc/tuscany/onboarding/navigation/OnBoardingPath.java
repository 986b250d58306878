package com.philips.cdp.ohc.tuscany.onboarding.navigation;

import static com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

/**
 * The onboarding flows. Each path lists its states in the order they are shown; the navigator
 * skips the ones that are marked completed. It is passed as the "OnBoardingPath" extra and its
 * name is stored as the current path, so the names must not change. resumeStates maps a saved
 * state that cannot be reopened as it was (the handle connection, and the model list that the
 * connected page loads, are gone after a restart) to the state that is shown instead.
 */
public enum OnBoardingPath {
    // First start of the app with a toothbrush of one's own.
    DEVICE_CONNECTION(
            Arrays.asList(WELCOME, INSURANCE_PATH_SELECTOR, ANALYTICS_CONSENT, EXTENDED_PRIVACY_POLICY,
                    DEVICE_SEARCH, DEVICE_NOT_SUPPORTED, DEVICE_CONNECTED, DEVICE_MODEL_SELECTION,
                    DEVICE_MODEL_CONFIRMATION, LOGIN, PRIVACY_CONSENT, DATA_RESTORE, PREFERRED_NAME,
                    DART_SETUP, COMPLETE),
            deviceResumeStates()),
    // Connecting another handle from home.
    DEVICE_SWITCHING(
            Arrays.asList(DEVICE_SEARCH, DEVICE_NOT_SUPPORTED, DEVICE_CONNECTED, DEVICE_MODEL_SELECTION,
                    DEVICE_MODEL_CONFIRMATION, DART_SETUP, COMPLETE),
            deviceResumeStates()),
    // The toothbrush comes through an insurer: the insurer's consent follows the login.
    INSURANCE(
            Arrays.asList(WELCOME, INSURANCE_PATH_SELECTOR, ANALYTICS_CONSENT, EXTENDED_PRIVACY_POLICY,
                    LOGIN, INSURANCE_PRIVACY, DATA_RESTORE, PREFERRED_NAME, INSURANCE_SUCCESS,
                    DEVICE_SEARCH, DEVICE_NOT_SUPPORTED, DEVICE_CONNECTED, DEVICE_MODEL_SELECTION,
                    DEVICE_MODEL_CONFIRMATION, DART_SETUP, COMPLETE),
            deviceResumeStates()),
    // Consents changed after an app upgrade: only the consents are asked again.
    UPGRADED_CONSENTS(
            Arrays.asList(PRIVACY_CONSENT, COMPLETE),
            null),
    // Started by a partner launch activity: no path selection.
    VENTURE(
            Arrays.asList(ANALYTICS_CONSENT, EXTENDED_PRIVACY_POLICY, DEVICE_SEARCH, DEVICE_NOT_SUPPORTED,
                    DEVICE_CONNECTED, DEVICE_MODEL_SELECTION, DEVICE_MODEL_CONFIRMATION, LOGIN,
                    PRIVACY_CONSENT, DATA_RESTORE, PREFERRED_NAME, COMPLETE),
            deviceResumeStates());

    private final List<OnBoardingStates> states;
    private final List<Pair<OnBoardingStates, OnBoardingStates>> resumeStates;

    OnBoardingPath(List<OnBoardingStates> states, List<Pair<OnBoardingStates, OnBoardingStates>> resumeStates) {
        this.states = Collections.unmodifiableList(new ArrayList<>(states));
        this.resumeStates = resumeStates;
    }

    private static List<Pair<OnBoardingStates, OnBoardingStates>> deviceResumeStates() {
        return Arrays.asList(
                new Pair<>(DEVICE_CONNECTED, DEVICE_SEARCH),
                new Pair<>(DEVICE_MODEL_SELECTION, DEVICE_SEARCH),
                new Pair<>(DEVICE_MODEL_CONFIRMATION, DEVICE_SEARCH));
    }

    public List<OnBoardingStates> getStates() {
        return states;
    }

    /**
     * The states a saved run of this path is restored with.
     */
    public List<OnBoardingStates> getStateList() {
        return states;
    }

    public List<Pair<OnBoardingStates, OnBoardingStates>> getResumeStates() {
        return resumeStates;
    }

    /**
     * Clears the completed flags and extra data that an earlier run left on this path's states.
     */
    public void resetStates() {
        for (OnBoardingStates state : states) {
            state.reset();
        }
    }
}
