package com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline;

/**
 * The summary the handle keeps for a session brushed while the app was not connected: scrubbing,
 * pressure and coverage, each for the upper and the lower jaw. A row of the OfflineSessionSummary
 * table (id is its _id), tied to its session by sessionId (the session row's _id).
 */
public class OfflineSessionSummary {
    private int id;
    private float scrubbingUpper;
    private float scrubbingLower;
    private float pressureUpper;
    private float pressureLower;
    private float coverageUpper;
    private float coverageLower;
    private int sessionId;

    public float getScrubbingUpper() {
        return scrubbingUpper;
    }

    public void setScrubbingUpper(float scrubbingUpper) {
        this.scrubbingUpper = scrubbingUpper;
    }

    public float getScrubbingLower() {
        return scrubbingLower;
    }

    public void setScrubbingLower(float scrubbingLower) {
        this.scrubbingLower = scrubbingLower;
    }

    public float getPressureUpper() {
        return pressureUpper;
    }

    public void setPressureUpper(float pressureUpper) {
        this.pressureUpper = pressureUpper;
    }

    public float getPressureLower() {
        return pressureLower;
    }

    public void setPressureLower(float pressureLower) {
        this.pressureLower = pressureLower;
    }

    public float getCoverageUpper() {
        return coverageUpper;
    }

    public void setCoverageUpper(float coverageUpper) {
        this.coverageUpper = coverageUpper;
    }

    public float getCoverageLower() {
        return coverageLower;
    }

    public void setCoverageLower(float coverageLower) {
        this.coverageLower = coverageLower;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
