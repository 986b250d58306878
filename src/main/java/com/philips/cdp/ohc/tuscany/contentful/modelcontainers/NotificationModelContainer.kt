/*
 * Fetches InAppNotificationModel entries for a locale through the locale-only form of the shared
 * base fetch.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel

class NotificationModelContainer : BaseModelContainer(InAppNotificationModel::class.java) {

    suspend fun fetchInAppNotifications(locale: String): List<InAppNotificationModel> {
        // No id or field is passed, and filterIsInstance keeps only InAppNotificationModel
        // elements, which may be none.
        return fetch(locale).filterIsInstance<InAppNotificationModel>()
    }
}
