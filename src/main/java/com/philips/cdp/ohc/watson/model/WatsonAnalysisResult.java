package com.philips.cdp.ohc.watson.model;

/**
 * One result of the brushing analysis: the mouth sub-segment being brushed, the pressure result
 * (a WatsonAnalysisConstants pressure ordinal) and the scrubbing-motion result.
 */
public class WatsonAnalysisResult {
    private int subSegment;
    private int pressure;
    private ScrubbingMotionResult smResult = new ScrubbingMotionResult();

    public int getSubSegment() {
        return subSegment;
    }

    public void setSubSegment(int subSegment) {
        this.subSegment = subSegment;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public ScrubbingMotionResult getSmResult() {
        return smResult;
    }

    public void setSmResult(ScrubbingMotionResult smResult) {
        this.smResult = smResult;
    }

    /**
     * Whether a scrubbing motion was detected in the analysed window.
     */
    public static class ScrubbingMotionResult {
        private boolean scrubbingDetected;

        public boolean isScrubbingDetected() {
            return scrubbingDetected;
        }

        public void setScrubbingDetected(boolean scrubbingDetected) {
            this.scrubbingDetected = scrubbingDetected;
        }
    }
}
