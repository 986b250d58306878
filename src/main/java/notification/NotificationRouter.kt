/*
 * Opens the target of a tapped notification through DeepLinkActionHandler: its detail card if
 * there is one, otherwise its url, otherwise nothing.
 */
package notification

import android.content.Context
import androidx.fragment.app.Fragment
import deeplink.DeepLinkActionHandler
import app.cloud.NotificationMessage

object NotificationRouter {

    /**
     * A non-null detail opens a card and skips the url.
     */
    fun open(
        context: Context,
        inAppNotificationInfo: NotificationMessage,
        openFragmentCb: (Fragment) -> Unit
    ) {
        inAppNotificationInfo.data.detail?.let {
            DeepLinkActionHandler.openCard(context, it)
            return
        }
        // Reached only when detail is null. A null url does nothing.
        inAppNotificationInfo.data.url?.let {
            DeepLinkActionHandler.openDeepLink(context, it, null, openFragmentCb)
        }

    }
}
