package com.philips.c2me.appupgrade.navgraph;

/**
 * Marks AppUpgradeViewModel as a Hilt view model in the component's view-model keys.
 */
public final class AppUpgradeViewModelKeyModule {
    private AppUpgradeViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
