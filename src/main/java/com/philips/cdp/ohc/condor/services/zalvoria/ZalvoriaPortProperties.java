package com.philips.cdp.ohc.condor.services.zalvoria;

import com.philips.connectivity.condor.core.port.CondorPortProperties;

/**
 * Properties of the Condor Zalvoria port. handleTime is in seconds; senseIQMode lists routine ids.
 * A field left null is not written.
 */
public class ZalvoriaPortProperties implements CondorPortProperties {
    private Integer handleState;
    private Integer handleTime;
    private Integer[] senseIQMode;

    public Integer getHandleState() {
        return handleState;
    }

    public void setHandleState(Integer handleState) {
        this.handleState = handleState;
    }

    public Integer getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Integer handleTime) {
        this.handleTime = handleTime;
    }

    public Integer[] getSenseIQMode() {
        return senseIQMode;
    }

    public void setSenseIQMode(Integer[] senseIQMode) {
        this.senseIQMode = senseIQMode;
    }
}
