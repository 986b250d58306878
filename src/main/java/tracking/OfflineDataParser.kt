package tracking

/**
 * The keys and values the shop screens put into their tracking data.
 */
object OfflineDataParser {

    fun actionKey(): String = "action"

    /** The action of a user who contacts consumer care, e.g. to cancel an order. */
    fun contactAction(): String = "contactConsumerCare"

    fun orderNumberKey(): String = "orderNumber"
}
