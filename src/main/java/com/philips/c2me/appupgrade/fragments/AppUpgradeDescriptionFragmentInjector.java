package com.philips.c2me.appupgrade.fragments;

/**
 * Entry point of the fragment component that injects AppUpgradeDescriptionFragment.
 */
public interface AppUpgradeDescriptionFragmentInjector {
    void injectAppUpgradeDescriptionFragment(AppUpgradeDescriptionFragment fragment);
}
