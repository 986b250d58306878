// Stands in for the shop library's payment tracking names (shrunk name pq.OfflineDataParser): the
// keys and values the payment confirmation screen tracks a payment's outcome with.
package pq

object OfflineDataParser {
    const val paymentTypeKey = "paymentType"
    const val paymentStatusKey = "paymentStatus"
    const val paymentCancelledValue = "cancelled"
    const val paymentRefusedValue = "refused"
    const val paymentFailedValue = "failed"
    const val orderPlacedEvent = "purchase"
}
