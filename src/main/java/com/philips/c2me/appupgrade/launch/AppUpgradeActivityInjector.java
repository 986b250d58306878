package com.philips.c2me.appupgrade.launch;

/**
 * Entry point of the activity component that injects AppUpgradeActivity.
 */
public interface AppUpgradeActivityInjector {
    void injectAppUpgradeActivity(AppUpgradeActivity appUpgradeActivity);
}
