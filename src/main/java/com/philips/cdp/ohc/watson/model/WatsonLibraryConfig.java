/*
 * Carries the analysis settings as plain fields with getters and setters and no checks. An
 * instance made with new and left unset has a zero deltaTime, zero scale factors, a zero threshold
 * and session type 0.
 */
package com.philips.cdp.ohc.watson.model;

/**
 * The tuning of the brushing analysis: the sample interval, the sensor scale factors and the
 * scrubbing post-processing settings.
 */
public class WatsonLibraryConfig {
    /**
     * This and the time-window field are the scrubbing post-processing settings; they are stored
     * as given, with no range check.
     */
    private double postProcessingThreshold;
    private double scrubbingPostProcessingTimeWindowSec;
    private int sessionType;
    private double deltaTime;
    private double kAcc;
    private double kGyro;

    public double getPostProcessingThreshold() {
        return postProcessingThreshold;
    }

    public void setPostProcessingThreshold(double postProcessingThreshold) {
        this.postProcessingThreshold = postProcessingThreshold;
    }

    public double getScrubbingPostProcessingTimeWindowSec() {
        return scrubbingPostProcessingTimeWindowSec;
    }

    public void setScrubbingPostProcessingTimeWindowSec(double scrubbingPostProcessingTimeWindowSec) {
        this.scrubbingPostProcessingTimeWindowSec = scrubbingPostProcessingTimeWindowSec;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public double getDeltaTime() {
        return deltaTime;
    }

    public void setDeltaTime(double deltaTime) {
        this.deltaTime = deltaTime;
    }

    /**
     * The accessors are getKAcc and getKGyro with a capital K. By the JavaBeans naming rule the
     * property names are therefore KAcc and KGyro, not the field names kAcc and kGyro.
     */
    public double getKAcc() {
        return kAcc;
    }

    public void setKAcc(double kAcc) {
        this.kAcc = kAcc;
    }

    public double getKGyro() {
        return kGyro;
    }

    public void setKGyro(double kGyro) {
        this.kGyro = kGyro;
    }
}
