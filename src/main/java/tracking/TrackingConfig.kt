package tracking

/**
 * The page name the cancel-order screen is tracked under.
 */
object TrackingConfig {

    fun pageName(): String = "cancelOrder"
}
