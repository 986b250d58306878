package constants

/**
 * What errors of product catalogue requests are reported against.
 */
object PrxErrorDefaults {

    private const val ERROR_SOURCE = "PRX"

    fun getErrorSource(): String = ERROR_SOURCE
}
