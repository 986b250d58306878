package analytics.tracking

/**
 * Whether a product can be bought, from the stock status and quantity the shop service reports.
 */
object AvailabilityChecker {

    /**
     * Available when some units are left and the status does not say out of stock ("OUT_OF_STOCK",
     * "outOfStock" and the like).
     */
    fun isAvailable(status: String?, quantity: Int): Boolean {
        if (quantity <= 0) return false
        val normalized = status?.replace("_", "")?.lowercase() ?: return true
        return normalized != "outofstock"
    }
}
