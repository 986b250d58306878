package com.philips.c2me.dataact.devicefound;

/**
 * Marks DeviceFoundViewModel as a Hilt view model in the component's view-model keys.
 */
public final class DeviceFoundViewModelKeyModule {
    private DeviceFoundViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
