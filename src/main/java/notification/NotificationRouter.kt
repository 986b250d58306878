package notification

import android.content.Context
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import deeplink.DeepLinkActionHandler
import app.cloud.NotificationMessage

object NotificationRouter {

    /**
     * The data must be an InAppNotificationModel, or the cast throws. A non-null detail opens a
     * card and skips the url.
     */
    fun open(
        context: Context,
        inAppNotificationInfo: NotificationMessage,
        openFragmentCb: (Fragment) -> Unit
    ) {
        (inAppNotificationInfo.data as InAppNotificationModel).detail?.let {
            DeepLinkActionHandler.openCard(context, it)
            return
        }
        (inAppNotificationInfo.data as InAppNotificationModel).url?.let {
            DeepLinkActionHandler.openDeepLink(context, it, null, openFragmentCb)
        }

    }
}
