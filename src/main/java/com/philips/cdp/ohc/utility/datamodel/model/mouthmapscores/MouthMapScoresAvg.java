/*
 * Holds three float averages that a caller fills through the setters and reads back through the
 * getters. There is no logic beyond these accessors, and each field stays 0.0f until it is set.
 */
package com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores;

/**
 * The average location, scrubbing and pressure scores of one day's sessions.
 */
public class MouthMapScoresAvg {

    /**
     * An unset average reads as 0.0f, which looks the same as a real zero average.
     */
    private float avgLocationScore;
    private float avgScrubbingScore;
    private float avgPressureScore;

    public float getAvgLocationScore() {
        return avgLocationScore;
    }

    public void setAvgLocationScore(float avgLocationScore) {
        this.avgLocationScore = avgLocationScore;
    }

    public float getAvgScrubbingScore() {
        return avgScrubbingScore;
    }

    public void setAvgScrubbingScore(float avgScrubbingScore) {
        this.avgScrubbingScore = avgScrubbingScore;
    }

    public float getAvgPressureScore() {
        return avgPressureScore;
    }

    public void setAvgPressureScore(float avgPressureScore) {
        this.avgPressureScore = avgPressureScore;
    }
}
