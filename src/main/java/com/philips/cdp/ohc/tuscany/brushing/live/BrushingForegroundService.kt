/*
 * Runs a foreground service that shows an ongoing, tappable "brushing in progress" notification
 * opening HomeActivity. Launcher.start calls startForegroundService, and onStartCommand then
 * promotes the service with notification id 1 on channel "grp_azul". In-process clients bind to
 * get the instance through LocalBinder and end it with stopService.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import android.app.ForegroundServiceStartNotAllowedException
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

class BrushingForegroundService : Service() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, BrushingForegroundService::class.java)
            ContextCompat.startForegroundService(context, intent)
        }
    }

    /**
     * Returns the service object itself, so it only works for clients in the same process.
     */
    inner class LocalBinder : Binder() {
        fun getService(): BrushingForegroundService = this@BrushingForegroundService
    }

    private val binder: IBinder = LocalBinder()

    override fun onBind(intent: Intent): IBinder = binder

    override
    fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the system refuses the foreground start, which is possible from Android 12 onward,
        // the error is only logged. The service then keeps running without its notification.
        try {
            startForeground(1, buildNotification().build())
        } catch (e: ForegroundServiceStartNotAllowedException) {
            TuscanyLog.e(
                "BrushingForegroundService",
                "Failed to start foreground service: ${e.message}"
            )
        }
        // Asks the system to restart the service after it is killed, without guaranteeing that
        // onStartCommand is called again.
        return START_STICKY_COMPATIBILITY
    }

    /**
     * Called on every notification build; re-creating a channel with an existing id does not reset
     * the importance the user may have changed.
     */
    private fun createNotificationChannel2() {
        val notificationChannel =
            NotificationChannel(
                "grp_azul",
                "Azul",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply { enableVibration(false) }
        getSystemService(NotificationManager::class.java).createNotificationChannel(notificationChannel)
    }

    private fun buildNotification(): NotificationCompat.Builder {
        createNotificationChannel2()
        val intent = Intent(this, HomeActivity::class.java)
        // Request code 0 with FLAG_IMMUTABLE; immutability is required for pending intents when
        // targeting Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, "grp_azul")
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(pendingIntent)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(getColor(R.color.alert_background_color))
            .setContentTitle(getString(R.string.BRUSHING_IN_PROGRESS))
    }

    /**
     * Removes the notification before stopping, so it does not linger after the service ends.
     */
    fun stopService() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }
}
