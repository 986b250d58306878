/*
 * Records whether a subscription is active, the product it covers and when it was created. It
 * compares and hashes by these three values.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.philips.ohc.multiplatform.data.SubscriptionDetails")
class SubscriptionDetails(val status : Boolean = false,val products : ProductInfo?, val createdDate: String? = null) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionDetails) return false

        if (this.status != other.status) return false
        // This comparison uses ProductInfo's own equals, so two separate but equal product objects
        // match only if that class compares by content.
        if (this.products != other.products) return false
        if (this.createdDate != other.createdDate) return false

        return true
    }

    override fun hashCode(): Int {
        // The status seeds the hash with 1 or 0. For example, true with both other fields null
        // gives 31 and then 961.
        var result = if (this.status) 1 else 0
        result = 31 * result + (this.products?.hashCode() ?: 0)
        result = 31 * result + (this.createdDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubscriptionDetails(status=$status, products=$products, createdDate=$createdDate)"
    }
}
