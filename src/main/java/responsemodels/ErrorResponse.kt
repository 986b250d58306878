package responsemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The error body of an OAuth call.
 */
@Serializable
data class ErrorResponse(
    val error: String? = null,
    @SerialName("error_description")
    val errorDescription: String? = null,
)
