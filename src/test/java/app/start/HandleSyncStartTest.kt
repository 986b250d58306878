package app.start

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import android.view.View
import androidx.activity.ComponentActivity
import androidx.work.WorkManager
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragment
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.main.blocking_fragments.KeepCloseSyncFragment
import com.philips.cdp.ohc.tuscany.main.blocking_fragments.ReconnectSyncFragment
import com.philips.ohc.sonicpro.R
import androidx.test.core.app.ApplicationProvider
import app.support.Screen
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The stand-in toothbrush's stored sessions reach the app: brushed away from the phone, they are
 * downloaded when the paired handle connects while the app is open (19.4).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HandleSyncStartTest {

    @Test(timeout = 300000)
    fun storedSessionsAreDownloadedWhenThePairedHandleConnects() {
        val brush = StandInToothbrush()
        brush.storeOfflineSession(90, agoSeconds = 7200)
        brush.storeOfflineSession(150, agoSeconds = 3600)
        val activity = startWith(brush)
        run(120) { storedSessions().count { it.isSynced } == 2 }
        val texts = Taps.show(activity, "foreground-sync")
        assertEquals(listOf(90, 150), storedDurations())
        // Uploaded to the cloud, and Home's card, which followed the download, says it ended.
        assertTrue(storedSessions().all { it.isSynced })
        assertTrue(texts.toString(), "Just synced" in texts)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/**
 * 19.1-19.3 in a process that runs in the background: after the phone's boot the periodic worker
 * scans for the paired handle; its sighting starts the connect worker, which downloads and stores
 * the handle's sessions, uploads them and keeps the 14-day sync reminder.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundSyncStartTest {

    @Test(timeout = 300000)
    fun afterBootTheSeenHandleIsSyncedInTheBackground() {
        val brush = StandInToothbrush().placeNearPhone()
        pairedEarlier(brush)
        brush.storeOfflineSession(100, agoSeconds = 7200)
        brush.storeOfflineSession(130)
        // The phone: the app's process runs with no screen, online, with its cloud on this machine.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
                .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        AppStart.backend
        AndroidHttps.install()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        run(10)
        val work = WorkManager.getInstance(app)
        println("[after boot] " + work.getWorkInfosForUniqueWork("NativeScanWorker").get())
        brush.switchOn()
        run(600) { storedSessions().count { it.isSynced } == 2 }
        println("[handle seen] " + work.getWorkInfosByTag("ScanIntentJob").get())
        assertEquals(listOf(100, 130), storedDurations())
        val alarms = app.getSystemService(AlarmManager::class.java)
        val reminders = shadowOf(alarms).scheduledAlarms.mapNotNull {
            shadowOf(it.operation).savedIntent.getBundleExtra("com.philips.ohc.sonicpro.notification")?.getString(Notify.NOTIFICATION_TYPE)
        }
        assertTrue(reminders.toString(), "OS_NOTIFICATION_14DAYS_SYNC" in reminders)
        assertTrue(storedSessions().all { it.isSynced })
        // The user opens the app later: the sessions are on Home's progress.
        Taps.show(AppStart.launch(), "background-sync")
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/**
 * 6.4: the download of the paired handle's stored sessions stalls at the edge of reach: a tap on
 * Home's syncing card opens the "stay close" page; the handle goes out of reach: the card opens
 * the reconnect page. Each page's button leaves it; back in reach, the sessions come down.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StuckSyncStartTest {

    @Test(timeout = 300000)
    fun aStalledDownloadAsksToStayCloseThenToReconnectAndEndsOnReconnection() {
        val brush = StandInToothbrush()
        brush.storeOfflineSession(90, agoSeconds = 7200)
        brush.storeOfflineSession(150, agoSeconds = 3600)
        brush.answersReads = false
        val activity = startWith(brush)
        run(120) { "Syncing 0%" in AppStart.texts(activity) }
        // Back from the brushing screen that the awake handle opened, to Home; a tap on its card.
        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        run(10) { !on<BrushingFragment>(activity) }
        activity.findViewById<View>(R.id.bottomLayout).performClick()
        run(30) { on<KeepCloseSyncFragment>(activity) }
        val stayClose = Taps.show(activity, "sync-stay-close")
        Screen.tap(activity, "Data sync information action")
        run(10) { !on<KeepCloseSyncFragment>(activity) }
        val leftStayClose = !on<KeepCloseSyncFragment>(activity)
        brush.switchOff()
        run(300) { on<ReconnectSyncFragment>(activity) }
        val reconnect = Taps.show(activity, "sync-reconnect")
        val storedWhileStuck = storedDurations()
        Screen.tap(activity, "Try again")
        run(10) { !on<ReconnectSyncFragment>(activity) }
        val leftReconnect = !on<ReconnectSyncFragment>(activity)
        brush.answersReads = true
        brush.switchOn()
        run(300) { storedSessions().count { it.isSynced } == 2 }
        val synced = Taps.show(activity, "sync-reconnected")
        assertTrue(stayClose.toString(), "Data sync information title" in stayClose)
        assertTrue(leftStayClose)
        assertTrue(reconnect.toString(), "Data sync reconnect title" in reconnect)
        assertEquals(emptyList<Int>(), storedWhileStuck)
        assertTrue(leftReconnect)
        assertEquals(listOf(90, 150), storedDurations())
        assertTrue(synced.toString(), "Just synced" in synced)
    }

    private inline fun <reified T> on(activity: Activity) = Taps.shown(activity).any { it is T }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** 20.1: the central follows the phone's Bluetooth: off, Home says so; switched on, the app connects. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BluetoothSwitchStartTest {

    @Test(timeout = 300000)
    fun switchingBluetoothOnConnectsThePairedHandle() {
        val brush = StandInToothbrush().placeNearPhone()
        pairedEarlier(brush)
        brush.switchOn()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        bluetooth(adapter, BluetoothAdapter.STATE_OFF)
        val activity = AppStart.launch()
        run(10)
        val off = Taps.show(activity, "bluetooth-off")
        bluetooth(adapter, BluetoothAdapter.STATE_ON)
        run(30) { "Product connected" in AppStart.texts(activity) }
        val on = Taps.show(activity, "bluetooth-on")
        assertTrue(off.toString(), "Product connected" !in off)
        assertTrue(on.toString(), "Product connected" in on)
    }

    /** The phone's Bluetooth goes to [state] and says so, as its stack does. */
    private fun bluetooth(adapter: BluetoothAdapter, state: Int) {
        shadowOf(adapter).setState(state)
        shadowOf(adapter).setEnabled(state == BluetoothAdapter.STATE_ON)
        ApplicationProvider.getApplicationContext<Application>()
            .sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

private fun storedDurations() = storedSessions().map { it.duration }.sorted()

private fun storedSessions(): List<Session> = SessionContainer().getSessionsForProfile(
    ApplicationProvider.getApplicationContext<Application>().contentResolver,
    UtilityAppContext.getApplicationCache().dummyProfile, 0).orEmpty()

/**
 * The phone's clock runs second by second, with time for the handle's radio to keep up, for
 * [seconds] or until [done].
 */
private fun run(seconds: Int, done: () -> Boolean = { false }) {
    for (second in 1..seconds) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        if (done()) return
    }
}

