package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A brush head as the cloud stores it: its ring id, type and serial number, its usage so far and
 * its limit, and the brushings the handle says remain.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.RingMoment")
data class RingMoment(
    var ringId: String? = null,
    var type: String? = null,
    var serialNumber: String? = null,
    var lifetimeUsage: String? = null,
    var lifeTimeLimit: String? = null,
    var remainingBrushingFromHandle: String = "",
)
