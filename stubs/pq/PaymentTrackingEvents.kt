// Stands in for the shop library's payment page names (shrunk name pq.PaymentTrackingEvents): the
// pages the payment confirmation screen is tracked as, one a payment outcome.
package pq

object PaymentTrackingEvents {
    const val confirmationPage = "Shop: Order confirmation"
    const val cancelledPage = "Shop: Payment cancelled"
    const val refusedPage = "Shop: Payment refused"
    const val failedPage = "Shop: Payment failed"
}
