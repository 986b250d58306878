package com.philips.cdp.ohc.condor.services.storage;

import com.philips.connectivity.condor.core.port.CondorPortProperties;

/**
 * Properties of the Condor Storage port: the stored sessions and the session access control point.
 * A field the device did not send stays null.
 */
public class StoragePortProperties implements CondorPortProperties {
    private Integer activeSessionId;
    private Integer latestID;
    private Integer sessionCount;
    private Integer sacp;

    public Integer getActiveSessionId() {
        return activeSessionId;
    }

    public void setActiveSessionId(Integer activeSessionId) {
        this.activeSessionId = activeSessionId;
    }

    public Integer getLatestID() {
        return latestID;
    }

    public void setLatestID(Integer latestID) {
        this.latestID = latestID;
    }

    public Integer getSessionCount() {
        return sessionCount;
    }

    public void setSessionCount(Integer sessionCount) {
        this.sessionCount = sessionCount;
    }

    public Integer getSacp() {
        return sacp;
    }

    public void setSacp(Integer sacp) {
        this.sacp = sacp;
    }
}
