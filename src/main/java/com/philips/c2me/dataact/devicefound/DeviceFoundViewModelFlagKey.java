package com.philips.c2me.dataact.devicefound;

/**
 * Class-name key of DeviceFoundViewModel in the component's map of Hilt view models.
 */
public final class DeviceFoundViewModelFlagKey {
    public static String key = "com.philips.c2me.dataact.devicefound.DeviceFoundViewModel";

    private DeviceFoundViewModelFlagKey() {
    }
}
