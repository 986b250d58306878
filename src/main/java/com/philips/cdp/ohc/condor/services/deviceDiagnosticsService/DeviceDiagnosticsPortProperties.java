/*
 * Holds five diagnostics values as boxed fields, each with a plain getter and setter that neither
 * checks nor converts. Nothing is validated or copied, so each value is read back exactly as it
 * was stored.
 */
package com.philips.cdp.ohc.condor.services.deviceDiagnosticsService;

import java.util.List;

import com.philips.connectivity.condor.core.port.CondorPortProperties;

/**
 * Properties of the Condor DeviceDiagnostics port. A field the device did not send stays null.
 */
public class DeviceDiagnosticsPortProperties implements CondorPortProperties {
    /**
     * Boxed Integer, like the other scalar fields: unboxing a null into an int throws a
     * NullPointerException, so callers check for null first.
     */
    private Integer errorValuePersistent;
    private Integer errorValueVolatile;
    private Integer pressureSensor;
    /**
     * Both lists are stored and returned by reference, so a change made through one holder of the
     * list shows in the other.
     */
    private List<Integer> externalFlash;
    private List<Integer> invalidChargerCount;

    /**
     * Returns null, not 0, when the value was never set.
     */
    public Integer getErrorValuePersistent() {
        return errorValuePersistent;
    }

    public void setErrorValuePersistent(Integer errorValuePersistent) {
        this.errorValuePersistent = errorValuePersistent;
    }

    public Integer getErrorValueVolatile() {
        return errorValueVolatile;
    }

    public void setErrorValueVolatile(Integer errorValueVolatile) {
        this.errorValueVolatile = errorValueVolatile;
    }

    public Integer getPressureSensor() {
        return pressureSensor;
    }

    public void setPressureSensor(Integer pressureSensor) {
        this.pressureSensor = pressureSensor;
    }

    public List<Integer> getExternalFlash() {
        return externalFlash;
    }

    public void setExternalFlash(List<Integer> externalFlash) {
        this.externalFlash = externalFlash;
    }

    public List<Integer> getInvalidChargerCount() {
        return invalidChargerCount;
    }

    /**
     * Takes the list as given; a null replaces any earlier value.
     */
    public void setInvalidChargerCount(List<Integer> invalidChargerCount) {
        this.invalidChargerCount = invalidChargerCount;
    }
}
