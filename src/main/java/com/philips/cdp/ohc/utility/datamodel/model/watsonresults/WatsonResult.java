package com.philips.cdp.ohc.utility.datamodel.model.watsonresults;

/**
 * One result of the brushing analysis: when it was taken, the sub segment (a WatsonSubSegment
 * ordinal) and the segment it belongs to (a WatsonSegment ordinal), and whether scrubbing (1) and
 * high pressure (a PressureResult ordinal, 1 for high) were found.
 */
public class WatsonResult {
    private long timestamp;
    private int guidedSegment;
    private int subSegment;
    private int scrubbing;
    private int pressure;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getGuidedSegment() {
        return guidedSegment;
    }

    public void setGuidedSegment(int guidedSegment) {
        this.guidedSegment = guidedSegment;
    }

    public int getSubSegment() {
        return subSegment;
    }

    public void setSubSegment(int subSegment) {
        this.subSegment = subSegment;
    }

    public int getScrubbing() {
        return scrubbing;
    }

    public void setScrubbing(int scrubbing) {
        this.scrubbing = scrubbing;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }
}
