package com.philips.c2me.dataact.devicefound;

/**
 * Class-name key of DeviceFoundViewModel in the component's view-model provider map.
 */
public final class DeviceFoundViewModelProviderKey {
    public static String key = "com.philips.c2me.dataact.devicefound.DeviceFoundViewModel";

    private DeviceFoundViewModelProviderKey() {
    }
}
