/*
 * Creates the app's single notification channel and reports whether the payers notification
 * permission still has to be requested.
 */
package notifications2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

internal object NotificationChannels {

    fun createNotificationChannel(context: Context) {
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when it is absent, so repeated calls leave an existing
        // channel as it is.
        if (notificationManager.getNotificationChannel("grp_azul") == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "grp_azul",
                    "Azul",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
    }

    /**
     * Returns true until the permissions preference records that the payers permission request was
     * made.
     */
    fun isPayersPermissionNeeded(context: Context) =
        !SharedPreferencesHelper.getInstance(context)
            .permissionsPreference.isPayersNotificationPermissionRequested()
}
