package cart

/**
 * One row of a cart or order summary: a title (a promotion or voucher code, "shipping cost") and
 * its formatted amount. The summary binding shows an absent value as an empty label.
 */
data class CartSummaryItem(val title: String, val value: String?)
