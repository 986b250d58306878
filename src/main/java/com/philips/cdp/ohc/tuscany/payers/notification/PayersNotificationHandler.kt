/*
 * Turns an incoming notification type into a posted notification. createNotification reads the
 * type from the bundle and NotificationFactory maps it to NotificationData. showNotification then
 * launches a main-scope coroutine that may overwrite title and message with locale-specific
 * fetched content, builds the notification through PayersNotificationCreator, posts it and records
 * the analytics tag. A missing type or a null mapping stops the flow silently.
 */
package com.philips.cdp.ohc.tuscany.payers.notification

import analytics7.EventTracker
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.NotificationModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import notifications2.NotificationFactory

internal class PayersNotificationHandler {

    private suspend fun getInAppNotificationContent(context: Context, notificationId: String?): InAppNotificationModel? {

        // Content is fetched for the locale stored in preferences. The first item whose uid equals
        // notificationId wins, and null comes back when nothing matches or the list is empty.
        val locale = SharedPreferencesHelper.getInstance(context).contentfulPreference.localeForVaultDb
        val inAppNotificationModels: MutableList<InAppNotificationModel> = mutableListOf()
        val notificationModelContainer = NotificationModelContainer()
        notificationModelContainer.fetchInAppNotifications(locale).forEach {
            if (it.uid == notificationId) inAppNotificationModels.add(it)
        }
        return if (inAppNotificationModels.isNotEmpty()) {
            inAppNotificationModels[0]
        } else {
            null
        }
    }

    private suspend fun getNotificationParams(
        payersNotification: NotificationData,
        context: Context
    ): NotificationData {
        // Mutates the passed object in place and returns the same instance, so the title and
        // message used by the caller are the possibly overwritten ones.
        mapContentFulData(context, payersNotification)
        return payersNotification
    }

    private fun findNotificationData(type: String): NotificationData? {
        return NotificationFactory.notificationFor(type)
    }

    private fun handleNotification(notificationType: String, context: Context) {
        TuscanyLog.v(TAG, "handleNotification: $notificationType")
        val notificationData = findNotificationData(notificationType)
        notificationData?.let { data ->
            showNotification(context, notificationType, data)
        }
    }

    private suspend fun mapContentFulData(
        context: Context,
        payersNotification: NotificationData
    ) {
        // A null or empty id skips the fetch, so the notification keeps its own title and message.
        // They are also kept when the fetch finds no match.
        if (payersNotification.contentFulId.isNullOrEmpty()) return
        val contentFulData = getInAppNotificationContent(context, payersNotification.contentFulId)
        contentFulData?.let {
            payersNotification.title = it.title
            payersNotification.message = it.message
        }
    }

    private fun showNotification(context: Context, type: String, payersNotification: NotificationData) {
        // A fresh MainScope is created on each call and is not cancelled here. Because the content
        // fetch suspends, posting can happen after this method has returned.
        MainScope().launch {
            val payloadData = getNotificationParams(payersNotification, context)

            val notificationCreator = PayersNotificationCreator(context)
            val createdNotification = notificationCreator.createNotification(
                payloadData.title,
                payloadData.message,
                type
            )
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The fixed id 1 makes each new payers notification replace the one already shown
            // rather than stack beside it.
            notificationManager.notify(1, createdNotification)

            // Tracking runs only after notify, and only when the data carries a tag.
            payersNotification.analyticsTag?.let {
                EventTracker.trackPushNotification(it)
            }
        }
    }

    fun createNotification(extras: Bundle, context: Context) {
        TuscanyLog.d(TAG, "create notification $extras")
        val notificationType = extras.getString(NOTIFICATION_TYPE)
        notificationType?.let { type -> handleNotification(type, context) }
    }

    companion object {
        private const val TAG = "PayersNotificationHandler"
        private const val NOTIFICATION_TYPE = "notification_type"
    }
}
