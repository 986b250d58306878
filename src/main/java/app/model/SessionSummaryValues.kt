package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The summary scores of a brushing session for the lower and upper jaw.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.SessionSummaryValues")
data class SessionSummaryValues(
    var lowerPressure: Float? = null,
    var lowerScrubbing: Float? = null,
    var lowerCoverage: Float? = null,
    var upperPressure: Float? = null,
    var upperScrubbing: Float? = null,
    var upperCoverage: Float? = null,
)
