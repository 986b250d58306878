package com.philips.cdp.ohc.condor.services.batteryService;

import com.philips.connectivity.condor.core.port.CondorPortProperties;

/**
 * Properties of the Condor BatteryService port: the battery level in percent. A field the device
 * did not send stays null.
 */
public class BatteryServicePortProperties implements CondorPortProperties {
    private Integer batteryLevel;

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
