package com.philips.c2me.appupgrade.fragments;

/**
 * Entry point of the fragment component that injects AppUpgradeBaseFragment.
 */
public interface AppUpgradeBaseFragmentInjector {
    void injectAppUpgradeBaseFragment(AppUpgradeBaseFragment fragment);
}
