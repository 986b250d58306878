/*
 * Turns an order detail into summary rows for promotions, vouchers and shipping cost, and maps a
 * payment method code to its display name from the PIL configuration. The builder keeps no state;
 * each add method appends to the caller's list, so rows appear in the order the caller invokes the
 * methods.
 */
package app.order.detail

import android.content.Context
import com.philips.platform.ecs.microService.model.orderDetail.ECSOrderHistoryDetail
import com.philips.platform.mec.utils.MECDataHolder
import cart.CartSummaryItem
import mec.R

internal class OrderSummaryBuilder {
    internal fun addPromotions(orderDetail: ECSOrderHistoryDetail,
                               cartSummaryList: MutableList<CartSummaryItem>) {
        val promotions = orderDetail.data?.attributes?.promotions?.appliedPromotions
        val promotionsCount =
                promotions?.size ?: 0
        // Adds one row per applied promotion; a missing code becomes a single space, and a
        // discount such as 5.00 is shown as -5.00, or as empty when absent.
        for (i in 0 until promotionsCount) {
            val promotionCode = promotions?.get(i)?.code?:" "
            val promotionDiscount =
                promotions?.get(i)?.promotionDiscount?.formattedValue
            cartSummaryList.add(CartSummaryItem(promotionCode, promotionDiscount?.let { "-$it" } ?: ""))
        }
    }

    internal fun addVouchers(orderDetail: ECSOrderHistoryDetail,
                             cartSummaryList: MutableList<CartSummaryItem>) {
        val vouchers = orderDetail.getData()?.attributes?.appliedVouchers
        val vouchersCount =
                vouchers?.size ?: 0
        // Follows the same pattern as promotions, but a missing voucher name becomes an empty
        // string.
        for (i in 0 until vouchersCount) {
            val voucherCode = vouchers?.get(i)?.name?:""
            val voucherValue = vouchers?.get(i)?.voucherDiscount?.formattedValue
            cartSummaryList.add(CartSummaryItem(voucherCode, voucherValue?.let { "-$it" } ?: ""))
        }
    }

    internal fun addShippingCost(context: Context,
                                 orderDetail: ECSOrderHistoryDetail,
                                 cartSummaryList: MutableList<CartSummaryItem>) {
        val costTitle =
            context.getString(R.string.mec_shipping_cost)
        val costValue = orderDetail.data?.attributes?.pricing?.delivery?.formattedValue
        // No row is added when the delivery price has no formatted value.
        if (null != costValue) {
            cartSummaryList.add(CartSummaryItem(costTitle, costValue))
        }
    }

    internal fun getPaymentMethodName(paymentMethodCode: String?): String? {
        var paymentMethodName: String? = null
        val config = MECDataHolder.getPilConfig()
        val paymentMethodsList =
            config?.paymentMethods

        // Returns the display name of the first configured method whose paymentId equals the code;
        // returns null when the code, config or list is missing, the list is empty, or nothing
        // matches.
        if (null != paymentMethodCode && null != paymentMethodsList && !paymentMethodsList.isEmpty()) {
            for (paymentMethod in paymentMethodsList) {
                if (paymentMethodCode == paymentMethod.paymentId) {
                    paymentMethodName = paymentMethod.displayName
                    break
                }
            }
        }
        return paymentMethodName
    }
}
