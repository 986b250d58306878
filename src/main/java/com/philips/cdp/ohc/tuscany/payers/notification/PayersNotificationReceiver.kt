/*
 * Receives the broadcast carrying a payers notification bundle and hands that bundle to a new
 * PayersNotificationHandler. A null intent, or no bundle under the extra key, does nothing.
 */
package com.philips.cdp.ohc.tuscany.payers.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.philips.cdp.ohc.utility.log.TuscanyLog

internal class PayersNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.getBundleExtra("com.philips.ohc.sonicpro.notification")?.let { data ->
            TuscanyLog.v(TAG, data.getString(NOTIFICATION_TYPE))
            // A new handler is created for each broadcast, and it keeps no state between calls.
            val payersNotificationHandler = PayersNotificationHandler()
            payersNotificationHandler.createNotification(data, context)
        }
    }

    companion object {
        private const val TAG = "PayersNotificationReceiver"
        private const val NOTIFICATION_TYPE = "notification_type"
    }
}
