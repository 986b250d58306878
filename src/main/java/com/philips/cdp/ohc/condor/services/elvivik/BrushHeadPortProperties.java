/*
 * Holds the brush head's serial number and four integer values as boxed fields, with plain getters
 * and setters that neither check nor convert what they store.
 */
package com.philips.cdp.ohc.condor.services.elvivik;

import com.philips.connectivity.condor.core.port.CondorPortProperties;

/**
 * Properties of the Condor BrushHead port: the brush head on the handle. A field the device did not
 * send stays null.
 */
public class BrushHeadPortProperties implements CondorPortProperties {
    /**
     * An array of boxed Byte, so single elements can be null as well as the whole array; the array
     * is stored and returned by reference, not copied.
     */
    private Byte[] serialNumber;
    private Integer ringId;
    /**
     * Boxed like the other integers, so unboxing an unset value into an int throws a
     * NullPointerException.
     */
    private Integer lifeTimeUsage;
    private Integer lifeTimeLimit;
    private Integer factoryMode;

    public Byte[] getSerialNumber() {
        return serialNumber;
    }

    /**
     * Replaces the array reference; a null clears it.
     */
    public void setSerialNumber(Byte[] serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getRingId() {
        return ringId;
    }

    public void setRingId(Integer ringId) {
        this.ringId = ringId;
    }

    public Integer getLifeTimeUsage() {
        return lifeTimeUsage;
    }

    public void setLifeTimeUsage(Integer lifeTimeUsage) {
        this.lifeTimeUsage = lifeTimeUsage;
    }

    public Integer getLifeTimeLimit() {
        return lifeTimeLimit;
    }

    public void setLifeTimeLimit(Integer lifeTimeLimit) {
        this.lifeTimeLimit = lifeTimeLimit;
    }

    public Integer getFactoryMode() {
        return factoryMode;
    }

    public void setFactoryMode(Integer factoryMode) {
        this.factoryMode = factoryMode;
    }
}
