/*
 * Holds five routine values as boxed fields, with plain getters and setters that neither check nor
 * convert what they store. No range or relation between the fields is enforced here, so any
 * combination the caller sets is kept as is.
 */
package com.philips.cdp.ohc.condor.services.routinestatus;

import com.philips.connectivity.condor.core.port.CondorPortProperties;

/**
 * Properties of the Condor RoutineStatus port: the running brushing routine. A field the device
 * did not send, or that a write leaves unset, stays null.
 */
public class RoutineStatusPortProperties implements CondorPortProperties {
    /**
     * Boxed Integer, like every field here: an unset value reads as null, and unboxing it into an
     * int throws a NullPointerException.
     */
    private Integer sessionId;
    private Integer brushingTime;
    private Integer routineNumber;
    private Integer routineLength;
    private Integer intensity;

    public Integer getSessionId() {
        return sessionId;
    }

    /**
     * Stores the value as given, including null, with no check against the other fields.
     */
    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getBrushingTime() {
        return brushingTime;
    }

    public void setBrushingTime(Integer brushingTime) {
        this.brushingTime = brushingTime;
    }

    public Integer getRoutineNumber() {
        return routineNumber;
    }

    public void setRoutineNumber(Integer routineNumber) {
        this.routineNumber = routineNumber;
    }

    public Integer getRoutineLength() {
        return routineLength;
    }

    public void setRoutineLength(Integer routineLength) {
        this.routineLength = routineLength;
    }

    /**
     * Returns null, not 0, when the value was never set or was set to null.
     */
    public Integer getIntensity() {
        return intensity;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }
}
