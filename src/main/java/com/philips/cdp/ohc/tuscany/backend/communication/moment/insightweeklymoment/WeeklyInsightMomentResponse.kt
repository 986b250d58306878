/*
 * Holds the moments Gson reads from a response; the private setter leaves deserialization as the
 * only writer, and early reads throw.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklymoment

import com.google.gson.annotations.Expose
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments

class WeeklyInsightMomentResponse {
    @Expose
    lateinit var moments: Array<Moments>
        private set
}
