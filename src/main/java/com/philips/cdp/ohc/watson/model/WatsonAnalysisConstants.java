package com.philips.cdp.ohc.watson.model;

/**
 * The areas of the mouth and the pressure results of the brushing analysis. The ordinals are what
 * the app stores and compares (a sub segment's ordinal is its index in the mouth map scores, 0 to
 * 16), so the order of the entries must not change.
 */
public final class WatsonAnalysisConstants {

    private WatsonAnalysisConstants() {
    }

    /**
     * The six segments of the mouth: each jaw split into right, front and left, numbered from 0
     * as the report's segment indices and the live map's segments are (guided as segment + 1).
     */
    public enum WatsonSegment {
        UPPER_RIGHT,
        UPPER_FRONT,
        UPPER_LEFT,
        LOWER_LEFT,
        LOWER_FRONT,
        LOWER_RIGHT
    }

    /**
     * The sixteen sub segments of the mouth, the outer and inner surfaces of every segment and the
     * chewing surfaces of the side segments, after UNDEFINED for a position the analysis could not
     * place.
     */
    public enum WatsonSubSegment {
        UNDEFINED,
        UPPERRIGHT_OUTER,
        UPPERFRONT_OUTER,
        UPPERLEFT_OUTER,
        LOWERLEFT_OUTER,
        LOWERFRONT_OUTER,
        LOWERRIGHT_OUTER,
        UPPERRIGHT_INNER,
        UPPERFRONT_INNER,
        UPPERLEFT_INNER,
        LOWERLEFT_INNER,
        LOWERFRONT_INNER,
        LOWERRIGHT_INNER,
        UPPERRIGHT_CHEWING,
        UPPERLEFT_CHEWING,
        LOWERLEFT_CHEWING,
        LOWERRIGHT_CHEWING
    }

    /**
     * Whether the brushing pressure was right or too high.
     */
    public enum PressureResult {
        WATSON_PRESSURE_GOOD,
        WATSON_PRESSURE_HIGH
    }
}
