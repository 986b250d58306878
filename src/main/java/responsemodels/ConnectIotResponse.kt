package responsemodels

import kotlinx.serialization.Serializable

/**
 * An answer of the connected-device backend: the services a discovery call found (resources), the
 * products registered to the user (items), or the name of a product just registered.
 */
@Serializable
data class ConnectIotResponse(
    val resources: List<Entry>? = null,
    val items: List<Entry>? = null,
    val productName: String? = null,
) {
    /**
     * A product (its id) or a service (its URLs).
     */
    @Serializable
    data class Entry(val resource: Resource? = null)
}
