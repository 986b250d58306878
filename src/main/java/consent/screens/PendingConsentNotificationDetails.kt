/*
 * Pair of optional ids that link a pending consent to its notification.
 */
package consent.screens

data class PendingConsentNotificationDetails(
    val pendingConsentUid : String?=null,
    val pendingConsentNotificationUid : String?=null
)
