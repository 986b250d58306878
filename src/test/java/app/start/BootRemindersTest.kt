/*
 * Simulates a reboot by cancelling every alarm the launched app scheduled. It then sends the boot
 * broadcast and reads back the notification types of the alarms scheduled afterwards.
 */
package app.start

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** Job 18.2: alarms do not survive a reboot; the boot broadcast arms the sync and dental reminders again. */
@RunWith(AppStartRunner::class)
class BootRemindersTest {

    @Test
    fun bootBroadcastRearmsTheReminders() {
        // Launched first so that the app has scheduled its alarms and set up its state before they
        // are all cancelled.
        AppStart.launch()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The reboot: every alarm is gone.
        shadowOf(alarms).scheduledAlarms.forEach { alarms.cancel(it.operation!!) }

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Runs the receiver's work posted to the main looper before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle()

        // Alarms whose intent carries no notification bundle or type are dropped, so other alarms
        // do not fail the checks.
        val types = shadowOf(alarms).scheduledAlarms.mapNotNull {
            shadowOf(it.operation).savedIntent
                .getBundleExtra("com.philips.ohc.sonicpro.notification")
                ?.getString(Notify.NOTIFICATION_TYPE)
        }
        println("Alarms after boot: $types")
        assertTrue("OS_NOTIFICATION_DP_REMINDER" in types)
        assertTrue("OS_NOTIFICATION_7DAYS_SYNC" in types || "OS_NOTIFICATION_14DAYS_SYNC" in types)
    }

    @After
    fun stopApp() {
        // Stops Koin's global context so that the next test can start it afresh.
        stopKoin()
    }
}
