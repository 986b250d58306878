/*
 * Holds the moments Gson reads from a response body; the array is set only by deserialization, and
 * reading it before that throws.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklybrushingsummarymapmoment

import com.google.gson.annotations.Expose
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments

class WeeklyInsightBrushingSummaryMapMomentResponse {
    @Expose
    lateinit var moments: Array<Moments>
        private set
}
