package app.model

import com.philips.ohc.multiplatform.data.ConsentStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's answer to one consent, such as "Coaching".
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.ConsentResult")
data class ConsentResult(
    val consent: String,
    val status: ConsentStatus,
)
