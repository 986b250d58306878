package responsemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An answer of the connected-device backend: the services a discovery call found (resources), the
 * products registered to the user (items), or the id of the relationship a registration made,
 * which the registration hands on as its product's relationship id (productName).
 */
@Serializable
data class ConnectIotResponse(
    val resources: List<Entry>? = null,
    val items: List<Entry>? = null,
    @SerialName("id")
    val productName: String? = null,
) {
    /**
     * A product (its id) or a service (its URLs).
     */
    @Serializable
    data class Entry(val resource: Resource? = null)
}
