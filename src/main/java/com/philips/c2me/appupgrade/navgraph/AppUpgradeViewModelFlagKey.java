package com.philips.c2me.appupgrade.navgraph;

/**
 * Class-name key of AppUpgradeViewModel in the component's map of Hilt view models.
 */
public final class AppUpgradeViewModelFlagKey {
    public static String key = "com.philips.c2me.appupgrade.navgraph.AppUpgradeViewModel";

    private AppUpgradeViewModelFlagKey() {
    }
}
