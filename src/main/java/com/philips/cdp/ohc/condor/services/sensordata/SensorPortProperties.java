package com.philips.cdp.ohc.condor.services.sensordata;

import com.philips.connectivity.condor.core.port.CondorPortProperties;

/**
 * Properties of the Condor SensorData port: which sensors stream their data over SensorData.b. A
 * field left null is not written.
 */
public class SensorPortProperties implements CondorPortProperties {
    private Integer sensorSelection;

    public Integer getSensorSelection() {
        return sensorSelection;
    }

    public void setSensorSelection(Integer sensorSelection) {
        this.sensorSelection = sensorSelection;
    }
}
