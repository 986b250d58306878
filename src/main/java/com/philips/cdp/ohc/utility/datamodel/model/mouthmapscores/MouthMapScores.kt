package com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores

import android.content.ContentValues

/**
 * The scores of one sub segment of the mouth in one session, a row of the PelveRixScores table.
 * Scores are fractions (0 to 1); subSegment is the ordinal of a WatsonSubSegment and elapsedTime
 * the time spent in it. sessionId is the _id of the session row the scores belong to.
 */
data class MouthMapScores(
    @JvmField var locationScore: Float = 0f,
    @JvmField var scrubbingScore: Float = 0f,
    @JvmField var pressureScore: Float = 0f,
    @JvmField var subSegment: Int = 0,
    @JvmField var elapsedTime: Long = 0,
    @JvmField var sessionId: Long = 0,
) {
    /**
     * The row to insert; _id is left out, so the table assigns it.
     */
    fun getContentValues(): ContentValues {
        val values = ContentValues()
        values.put("locationScore", locationScore)
        values.put("scrubbingScore", scrubbingScore)
        values.put("pressureScore", pressureScore)
        values.put("watsonSubSegment", subSegment)
        values.put("elapsedTime", elapsedTime)
        values.put("session_id", sessionId)
        return values
    }
}
