package com.philips.cdp.ohc.tuscany.data_extraction.sessionsummery

import com.google.gson.annotations.SerializedName

/**
 * The summary the handle keeps of one session: average and highest pressure, circle time and
 * pause time, as the handle reports them.
 */
data class SessionSummary(
    @SerializedName("pressureAvg")
    val pressureAvg: Int,
    @SerializedName("pressureMax")
    val pressureMax: Int,
    @SerializedName("circTimeAvg")
    val circTimeAvg: Int,
    @SerializedName("circTimeMax")
    val circTimeMax: Int,
    @SerializedName("pauseTimeAvg")
    val pauseTimeAvg: Int,
    @SerializedName("pauseTimeMax")
    val pauseTimeMax: Int
)
