/*
 * Validates cart inputs and session prerequisites, then turns each cart action into a request for
 * its dispatcher, with the shopping cart delivered later through the callback. Input checks run
 * first, and each later check runs only while no error has been found, so the first failure wins.
 * That failure is thrown synchronously and nothing is dispatched.
 */
package app.ecs.api

import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.manager.APIType
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import com.philips.platform.ecs.microService.model.cart.Voucher
import com.philips.platform.ecs.microService.request.AddToCartRequest
import com.philips.platform.ecs.microService.request.ApplyVoucherRequest
import com.philips.platform.ecs.microService.request.CreateCartRequest
import com.philips.platform.ecs.microService.request.GetCartRequest
import com.philips.platform.ecs.microService.request.RemoveVoucherRequest
import com.philips.platform.ecs.microService.request.UpdateCartRequest

internal class CartApi {

    private val dispatcher = ServiceRequestDispatcher()

    fun addProductToCart(
        ctn: String,
        quantity: Int,
        ecsCallback: EcsCallback<ECSShoppingCart, EcsError>,
    ) {
        // Checks run in order: product code, then quantity, then prerequisites. For example, an
        // empty ctn with quantity 0 reports the product-code error, not the quantity one.
        var error: ECSException? = InputValidator().checkProductCode(ctn)

        if (error == null) {
            error = InputValidator().checkQuantity(quantity)
        }

        if (error == null) {
            error = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        }

        if (error != null) {
            throw error
        } else {
            dispatcher.dispatch(
                AddToCartRequest(
                    ctn, quantity, ecsCallback
                )
            )
        }
    }

    /**
     * Takes the raw code string. A blank code such as three spaces fails checkVoucherCode, because
     * the code is trimmed before the empty test.
     */
    fun applyVoucherCode(
        voucherCode: String,
        ecsCallback: EcsCallback<ECSShoppingCart, EcsError>,
    ) {
        var error: ECSException? = InputValidator().checkVoucherCode(voucherCode)

        if (error == null) {
            error = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        }

        if (error != null) {
            throw error
        } else {
            dispatcher.dispatch(
                ApplyVoucherRequest(voucherCode, ecsCallback)
            )
        }
    }

    /*Only for internal use*/
    internal fun addEntryToCart(
        ctn: String,
        quantity: Int,
        ecsCallback: EcsCallback<ECSShoppingCart, EcsError>,
    ) {
        // Runs the same checks as addProductToCart, but the action goes out as a CreateCartRequest
        // instead of an AddToCartRequest.
        var error: ECSException? = InputValidator().checkProductCode(ctn)

        if (error == null) {
            error = InputValidator().checkQuantity(quantity)
        }

        if (error == null) {
            error = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        }

        if (error != null) {
            throw error
        } else {
            dispatcher.dispatch(
                CreateCartRequest(
                    ctn, quantity, ecsCallback
                )
            )
        }
    }

    /**
     * Needs no input, only the full prerequisite check.
     */
    fun fetchCart(ecsCallback: EcsCallback<ECSShoppingCart, EcsError>) {
        val error: ECSException? = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        if (error != null) {
            throw error
        } else {
            dispatcher.dispatch(GetCartRequest(ecsCallback))
        }
    }

    /**
     * Takes a Voucher and dispatches a RemoveVoucherRequest with its code. A null voucherCode
     * becomes an empty string, which checkVoucherCode rejects, so a voucher without a code always
     * throws.
     */
    fun applyVoucher(
        voucher: Voucher,
        ecsCallback: EcsCallback<ECSShoppingCart, EcsError>,
    ) {
        var error: ECSException? = InputValidator().checkVoucherCode(voucher.voucherCode ?: "")

        if (error == null) {
            error = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        }

        if (error != null) {
            throw error
        } else {
            dispatcher.dispatch(
                RemoveVoucherRequest(
                    voucher.voucherCode ?: "", ecsCallback
                )
            )
        }
    }

    fun updateEntryQuantity(
        entryNumber: String?,
        quantity: Int,
        ecsCallback: EcsCallback<ECSShoppingCart, EcsError>,
    ) {
        // Uses checkNegativeQuantity, so 0 is accepted here while addProductToCart would reject
        // it; -1 throws.
        var error: ECSException? = InputValidator().checkNegativeQuantity(quantity)

        if (error == null) {
            error = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        }

        if (error != null) {
            throw error
        } else {
            // A null entryNumber builds no request, so the call returns without dispatching and
            // the callback is never invoked.
            val updateCartRequest =
                entryNumber?.let { UpdateCartRequest(it, quantity, ecsCallback) }
            updateCartRequest?.let {
                dispatcher.dispatch(it)
            }
        }
    }
}
