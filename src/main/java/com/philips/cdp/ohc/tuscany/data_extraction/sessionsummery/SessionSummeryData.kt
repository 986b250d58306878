/*
 * Holds one session's summary, and SerializedName fixes its JSON keys as sessionId and
 * summaryData.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.sessionsummery

import com.google.gson.annotations.SerializedName

data class SessionSummeryData(
    @SerializedName("sessionId")
    val sessionID: Int,
    @SerializedName("summaryData")
    val summaryData: SessionSummary
)
