package notifications

import com.philips.cdp.ohc.tuscany.productconfigutil.Notifications

/**
 * The promotion notifications of the remote configuration.
 */
data class NotificationsResponse(
    val notifications: List<Notifications>? = null,
)
