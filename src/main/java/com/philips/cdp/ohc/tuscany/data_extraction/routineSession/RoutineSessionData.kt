/*
 * Gson-serialized summary of one routine brushing session. Every field is nullable because the
 * parser fills the routine id, the two count fields and the mouth-map fields only for certain
 * record layouts and leaves the others null.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.routineSession

import com.google.gson.annotations.SerializedName

data class RoutineSessionData(
    @SerializedName("sessionId")
    private val sessionId: Int?,
    @SerializedName("intensity")
    private val intensity: String?,
    @SerializedName("brushingDurationInSeconds")
    private val brushingDurationInSeconds: Int?,
    @SerializedName("sessionStartTime")
    private val sessionStartTime: String?,
    @SerializedName("routineLength")
    private val routineLength: Int?,
    @SerializedName("brushingMode")
    private val brushingMode: String?,
    @SerializedName("routineId")
    private val routineId: Int?,
    @SerializedName("adaptiveIntensityCount")
    private val adaptiveIntensityCount: Int?,
    @SerializedName("intensityChangeCount")
    private val intensityChangeCount: Int?,
    @SerializedName("pelveRixStartingPosition")
    private val mouthMapStartingPosition: Int?,
    @SerializedName("brushingSessionType")
    private val brushingSessionType: Int?
)
