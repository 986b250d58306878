package analytics.tracking

import com.philips.platform.ecs.microService.error.ECSErrorType

/**
 * Keys under which the shop screens hand data to each other in arguments, bundles and intents,
 * and the error code used when an error carries none. A writer and its reader must use the same
 * key.
 */
object AddressFormState {

    const val orderDetailKey = "orderDetail"

    const val paymentMethodKey = "paymentMethod"

    fun ctnKey(): String = "ctn"

    fun productKey(): String = "product"

    /** The product shown on the info tab of the product details pager. */
    fun infoProductKey(): String = "infoProduct"

    fun cartKey(): String = "cart"

    fun bundleKey(): String = "bundle"

    fun orderNumberKey(): String = "orderNumber"

    /** The consumer care contact details (phone number and opening hours). */
    fun cdlsDetailsKey(): String = "cdlsDetails"

    fun getDefaultErrorCode(): Int = ECSErrorType.ECSsomethingWentWrong.errorCode
}
