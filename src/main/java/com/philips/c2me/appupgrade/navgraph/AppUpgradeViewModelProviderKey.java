package com.philips.c2me.appupgrade.navgraph;

/**
 * Class-name key of AppUpgradeViewModel in the component's view-model provider map.
 */
public final class AppUpgradeViewModelProviderKey {
    public static String key = "com.philips.c2me.appupgrade.navgraph.AppUpgradeViewModel";

    private AppUpgradeViewModelProviderKey() {
    }
}
