/*
 * Groups the sixteen Watson sub-segments into the six mouth segments. Outer and inner surfaces map
 * to their own region, and chewing surfaces exist only for the four side regions. As a result,
 * each front segment collects two sub-segments and each side segment collects three.
 */
package com.philips.cdp.ohc.utility.datamodel.model.watsonresults

import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants.WatsonSegment
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants.WatsonSubSegment

internal object WatsonGuidedSegments {
    /**
     * Keys and values are enum ordinals, so lookups must pass WatsonSubSegment.ordinal and compare
     * against WatsonSegment.ordinal. Any ordinal not listed returns null from get.
     */
    val subSegmentMap: Map<Int, Int> = mapOf(
            WatsonSubSegment.UPPERRIGHT_OUTER.ordinal to WatsonSegment.UPPER_RIGHT.ordinal,
            WatsonSubSegment.UPPERFRONT_OUTER.ordinal to WatsonSegment.UPPER_FRONT.ordinal,
            WatsonSubSegment.UPPERLEFT_OUTER.ordinal to WatsonSegment.UPPER_LEFT.ordinal,
            WatsonSubSegment.LOWERLEFT_OUTER.ordinal to WatsonSegment.LOWER_LEFT.ordinal,
            WatsonSubSegment.LOWERFRONT_OUTER.ordinal to WatsonSegment.LOWER_FRONT.ordinal,
            WatsonSubSegment.LOWERRIGHT_OUTER.ordinal to WatsonSegment.LOWER_RIGHT.ordinal,
            WatsonSubSegment.UPPERRIGHT_INNER.ordinal to WatsonSegment.UPPER_RIGHT.ordinal,
            WatsonSubSegment.UPPERFRONT_INNER.ordinal to WatsonSegment.UPPER_FRONT.ordinal,
            WatsonSubSegment.UPPERLEFT_INNER.ordinal to WatsonSegment.UPPER_LEFT.ordinal,
            WatsonSubSegment.LOWERLEFT_INNER.ordinal to WatsonSegment.LOWER_LEFT.ordinal,
            WatsonSubSegment.LOWERFRONT_INNER.ordinal to WatsonSegment.LOWER_FRONT.ordinal,
            WatsonSubSegment.LOWERRIGHT_INNER.ordinal to WatsonSegment.LOWER_RIGHT.ordinal,
            WatsonSubSegment.UPPERRIGHT_CHEWING.ordinal to WatsonSegment.UPPER_RIGHT.ordinal,
            WatsonSubSegment.UPPERLEFT_CHEWING.ordinal to WatsonSegment.UPPER_LEFT.ordinal,
            WatsonSubSegment.LOWERLEFT_CHEWING.ordinal to WatsonSegment.LOWER_LEFT.ordinal,
            WatsonSubSegment.LOWERRIGHT_CHEWING.ordinal to WatsonSegment.LOWER_RIGHT.ordinal
    )
}
