/*
 * Provides the shared behaviour of the first-brushing screens: no toolbar, a white system bar, an
 * empty composable body and a back-press result that subclasses can switch off. It can post a
 * single ongoing notification (id 1) that opens HomeActivity while a screen is in the background.
 * Every onResume cancels that notification and clears the tracked pages on a summary view model
 * scoped to the activity, so all of these screens share one instance.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.core.app.NotificationCompat
import com.philips.cdp.ohc.tuscany.assess_and_improve.view_models.FirstBrushingSummaryViewModel
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.systembar.SystemBarStyle

abstract class FirstBrushingBaseFragment : BaseCoreJetPackFragment() {

    /**
     * The JvmName is needed because the property's default JVM getter would share its signature
     * with the explicit getSummaryViewModel() below. activityViewModel() scopes the instance to
     * the host activity.
     */
    @get:JvmName("summaryViewModelValue") private val summaryViewModel:FirstBrushingSummaryViewModel by activityViewModel()
    /**
     * This is what onBackPressed returns. It starts as true and subclasses change it through
     * setBackPressEnabled.
     */
    private var backPressEnabled = true

    @Composable
    override fun BodyScaffoldComposable() {
    }
    /**
     * Returns null if the fragment has no context, otherwise the Unit from notify. The channel is
     * created on every call, but reusing the same channel id does not add a second channel.
     */
    protected fun showNotification(notificationText: String): Unit? {
        val context = context ?: return null
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create a notification channel
        val channelId = "progress_report_channel"
        val channelName = "Azul"
        val notificationChannel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(notificationChannel)

        // Define the intent for launching the HomeActivity
        val action = Intent(context, HomeActivity::class.java)
        // Request code 0 with FLAG_IMMUTABLE gives a fixed, unmodifiable intent that opens
        // HomeActivity when the notification is tapped.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            action,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Build the notification
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(context.getColor(R.color.alert_background_color))
            .setContentIntent(pendingIntent)
            .setContentText(notificationText)
            .setOngoing(true)
            .setAutoCancel(true)
            .build()

        // Because the id is fixed, a later call replaces the notification already shown. It must
        // match the id that cancelNotification removes.
        val notificationId = 1

        // Show the notification
        return notificationManager.notify(notificationId, notification)
    }

    protected fun cancelNotification() {
        // The system service is looked up through the activity rather than the context. The id 1
        // pairs with the one used in showNotification.
        val notificationManager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationId = 1
        notificationManager.cancel(notificationId)
    }

    /**
     * Returns null without clearing anything when the fragment is detached or has no window.
     */
    protected fun clearKeepScreenOn() =
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    override fun getToolbarTitleResId(): Nothing? {
        return null
    }

    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(R.color.white, true)
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    protected fun setBackPressEnabled(enabled: Boolean) {
        backPressEnabled = enabled
    }

    override fun onBackPressed(): Boolean {
        return backPressEnabled
    }

    /**
     * Removes any notification posted while the screen was paused, then resets page tracking each
     * time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        cancelNotification()
        getSummaryViewModel().clearTrackedPages()
    }

    protected fun getSummaryViewModel(): FirstBrushingSummaryViewModel {
        return summaryViewModel
    }
}
