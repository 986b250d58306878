package com.philips.c2me.appupgrade.fragments;

/**
 * Entry point of the fragment component that injects AppUpgradeMessageFragment.
 */
public interface AppUpgradeMessageFragmentInjector {
    void injectAppUpgradeMessageFragment(AppUpgradeMessageFragment fragment);
}
