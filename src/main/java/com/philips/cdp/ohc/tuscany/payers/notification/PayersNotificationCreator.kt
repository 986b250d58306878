/*
 * Builds the status-bar notification for a payers alert. createNotification first registers the
 * channel, then builds a NotificationCompat notification on that channel whose tap opens
 * HomeActivity with the notification type attached as an extra. The caller must post the returned
 * Notification, because nothing here shows it.
 */
package com.philips.cdp.ohc.tuscany.payers.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.lifecycle.ContextColors
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

internal class PayersNotificationCreator(private val context: Context) {

    /**
     * Runs on every createNotification call. Creating a channel whose id already exists adds no
     * second channel. On Android 8.0 and later the channel must exist before a notification aimed
     * at NOTIFICATION_CHANNEL_ID can appear.
     */
    private fun createNotificationChannel() {
        val notificationChannel =
                NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_PAYERS_TEXT, NotificationManager.IMPORTANCE_DEFAULT).apply {
                    enableVibration(true)
                }

        val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
        TuscanyLog.v(TAG, "Notification Channel Created")
    }

    private fun pendingIntentFlags(): Int {
        // Android 12 targets require a mutability flag, so FLAG_IMMUTABLE is set.
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new intent's
        // extras instead of keeping stale ones.
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    private fun buildNotification(title: String?, message: String?, notificationType: String): Notification {
        TuscanyLog.v(TAG, "title : $title, message : $message")
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setColor(
                ContextColors.getColor(
                    context,
                    R.color.alert_background_color
                )
            )
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setSmallIcon(R.drawable.notification_icon)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(createContentIntent(notificationType))
            .build()
        return notification
    }

    private fun createContentIntent(notificationType: String): PendingIntent {
        val activityIntent = Intent(context, HomeActivity::class.java)
        // Assigning flags discards any set earlier. The addFlags below then adds NEW_TASK and
        // CLEAR_TASK, which together clear the existing task so HomeActivity starts as its new
        // root.
        activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activityIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        activityIntent.putExtra(NOTIFICATION_TYPE_EXTRA, notificationType)
        // Request code 0 and the same target give every call the same PendingIntent identity,
        // since extras are not compared. With FLAG_UPDATE_CURRENT, that one PendingIntent carries
        // the newest notificationType.
        return PendingIntent.getActivity(context, 0, activityIntent, pendingIntentFlags())
    }

    fun createNotification(title: String?, message: String?, notificationType: String): Notification {
        createNotificationChannel()
        return buildNotification(title, message, notificationType)
    }

    companion object {
        private const val TAG = "PayersNotificationCreator"
        private const val NOTIFICATION_CHANNEL_ID = "grp_azul"
        private const val NOTIFICATION_PAYERS_TEXT = "Azul"
        private const val NOTIFICATION_TYPE_EXTRA = "notificationType"
    }
}
