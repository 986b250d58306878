package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One brushing session as the cloud stores it: the handle's mode, intensity and brush head, the
 * session's times and counts, the brush-head wear and duration, the sub-segment scores and the
 * summary. Fields the moment lacks stay null.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.BrushingMoment")
data class BrushingMoment2(
    var handleMode: String? = null,
    var bhId: String? = null,
    var handleIntensity: String? = null,
    var handleSessionId: String? = null,
    var sessionId: String? = null,
    var startTimestamp: String? = null,
    var endTimestamp: String? = null,
    var pressureCount: String? = null,
    var scrubbingCount: String? = null,
    var elviVikWear: Float? = null,
    var duration: Float? = null,
    var subSegments: List<SubSegment>? = null,
    var sessionSummary: SessionSummaryValues? = null,
)
