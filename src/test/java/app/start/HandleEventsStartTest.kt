package app.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.home.HomeStart
import app.support.Screen
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.CalibrationManager
import com.philips.cdp.ohc.tuscany.blehome.PrivilegedPermissionErrorFragment
import com.philips.cdp.ohc.tuscany.brushing.live.advance.BeforeBrushingFragment
import com.philips.cdp.ohc.tuscany.brushing.nurturing.NurturingContentFragment
import com.philips.ohc.sonicpro.R
import app.dranolor.InvalidChargerWarningFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ui.dialog.ResetHandleDialog
import java.io.File
import java.time.Duration

/** The stand-in handle, paired on an earlier run and switched on, and the app started. */
internal fun startWith(brush: StandInToothbrush, brushedBefore: Boolean = true): Activity {
    brush.placeNearPhone()
    pairedEarlier(brush, brushedBefore)
    brush.switchOn()
    return AppStart.launch()
}

/**
 * A motion-sensor handle (HX962X) that was never calibrated, with a session brushed away from the
 * phone, lies still and connects from the app's start: the offline download's gyro compensation
 * data calibrates it (4.8). Returns the handle and the app once the calibration is kept.
 */
internal fun startCalibrated(): Pair<StandInToothbrush, Activity> {
    val brush = StandInToothbrush(model = "HX962X")
    brush.sensorLockedUp = false
    brush.storeOfflineSession(120)
    val activity = startWith(brush)
    // The success shows for 2 s, so on a slower machine it can come and go within the start
    waitFor(activity, 60) { !CalibrationManager.isCalibrationRequired(it) }
    return brush to activity
}

/** Runs the phone's clock second by second (at most [seconds] s) until [shown] answers. */
internal fun <T : Any> waitFor(activity: Activity, seconds: Int = 20, shown: (Activity) -> T?): T {
    repeat(seconds) {
        val found = shown(activity)
        if (found != null && found != false) return found
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
    throw AssertionError("not shown: ${Taps.shown(activity).map { it.javaClass.simpleName }} ${Screen.texts(activity)}")
}

/**
 * A motion-sensor handle that was never calibrated connects from the app's start (4.8, 4.9): the app
 * asks for calibration, and as the stand-in's sensor is locked up (silent on standby) it shows the
 * IMU lock-up, whose Troubleshoot gives the reset steps. The user follows them: the still handle's
 * sensor sends again, the app sees the IMU unlocked and closes the steps.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MotionSensorHandleStartTest {

    @Test(timeout = 600000)
    fun calibrationAndImuLockUp() {
        val brush = StandInToothbrush(model = "HX962X")
        val activity = startWith(brush)
        waitFor(activity) { "IMU dialog description" in HomeStart.dialogTexts(it) }
        val prompts = HomeStart.dialogTexts(activity)
        println("[calibration and lock-up] $prompts")
        assertTrue(prompts.toString(), prompts.containsAll(listOf("Calibration", "Calibrate message", "Calibration init")))
        HomeStart.tap(activity, "Troubleshoot")
        val reset = HomeStart.dialogTexts(activity)
        println("[reset steps] ${Taps.shown(activity).map { it.javaClass.simpleName }} $reset")
        assertTrue(Taps.shown(activity).any { it is ResetHandleDialog })
        assertTrue(reset.toString(), "Reset step 2" in reset)
        brush.sensorLockedUp = false
        waitFor(activity) { Taps.shown(it).none { f -> f is ResetHandleDialog } }
        val unlocked = Screen.texts(activity)
        println("[IMU unlocked] ${Taps.shown(activity).map { it.javaClass.simpleName }} ${HomeStart.dialogTexts(activity)}")
        Taps.show(activity, "imu-unlocked")
        assertFalse(unlocked.toString(), "IMU dialog title" in unlocked || "Reset step 2" in unlocked)
    }

    @After
    fun stopApp() = stopKoin()
}

/** The gyro compensation data of a session brushed away from the phone calibrates the handle (4.8). */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalibrationStartTest {

    @Test(timeout = 600000)
    fun gyroCompensationCalibrates() {
        val (_, activity) = startCalibrated()
        println("[calibration success] ${Taps.shown(activity).map { it.javaClass.simpleName }} ${HomeStart.dialogTexts(activity)}")
        assertFalse(CalibrationManager.isCalibrationRequired(activity))
    }

    @After
    fun stopApp() = stopKoin()
}

/**
 * A never-calibrated motion-sensor handle with no stored session connects and the app asks it to
 * calibrate (4.8); the handle is switched off before the calibration ends: "Calibration fail" shows.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalibrationHandleLostStartTest {

    @Test(timeout = 600000)
    fun handleLostFailsTheCalibration() {
        val brush = StandInToothbrush(model = "HX962X")
        brush.sensorLockedUp = false
        val activity = startWith(brush)
        waitFor(activity, 60) { "Calibrate message" in HomeStart.dialogTexts(it) }
        brush.switchOff()
        waitFor(activity, 30) { "Calibration fail" in HomeStart.dialogTexts(it) }
        val dialog = Taps.shown(activity).filterIsInstance<DialogFragment>().last().requireDialog().window!!.decorView
        val shot = Bitmap.createBitmap(dialog.width, dialog.height, Bitmap.Config.ARGB_8888).also { dialog.draw(Canvas(it)) }
        File("target/calibration-fail.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = HomeStart.dialogTexts(activity)
        println("[calibration fail] ${Taps.shown(activity).map { it.javaClass.simpleName }} $texts")
        assertTrue(texts.toString(), "Try again" in texts)
    }

    @After
    fun stopApp() = stopKoin()
}

/** The paired handle connects from a charger that is not its own: the warning page shows (4.10). */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HandleEventsStartTest {

    @Test(timeout = 600000)
    fun invalidChargerShowsItsWarning() {
        val brush = StandInToothbrush()
        brush.placeOnInvalidCharger()
        val activity = startWith(brush)
        waitFor(activity) { Taps.shown(it).any { f -> f is InvalidChargerWarningFragment } }
        val texts = Taps.show(activity, "invalid-charger")
        assertTrue(texts.toString(), "Invalid charger" in texts)
        assertTrue(texts.toString(), "Need help? Contact us" in texts)
    }

    @After
    fun stopApp() = stopKoin()
}

/**
 * The paired handle, on at the app's start, connects while Home shows: the app opens the
 * pre-brushing screen with its tips over it (4.6), and the BRUSH tab then keeps the tips on top.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreBrushingTipsStartTest {

    @Test(timeout = 600000)
    fun connectionOpensTheTipsAndTheBrushTabKeepsThem() {
        val activity = startWith(StandInToothbrush(model = "HX962X"))
        val screens = { (activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isResumed && it !is DialogFragment } }
        // the connection runs on the handle's and the Bluetooth library's threads, in real time
        repeat(15) { if (screens().lastOrNull() !is NurturingContentFragment) Taps.settle(activity) }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        Taps.settle(activity)
        val texts = Taps.show(activity, "pre-brushing-tips")
        assertTrue(screens().map { it.javaClass.simpleName }.toString(), screens().last() is NurturingContentFragment)
        assertEquals(1, screens().count { it is BeforeBrushingFragment })
        assertTrue(texts.toString(), "Brush for two minutes" in texts && "Next" in texts)
    }

    @After
    fun stopApp() = stopKoin()
}

/**
 * The phone's Bluetooth stack refuses the app a call that needs its privileged permission (4.11):
 * the app closes the brushing screen and shows the "Go to settings / Try again" page.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BluetoothStackFailureStartTest {

    @Test(timeout = 600000)
    fun privilegedPermissionFailureShowsItsPage() {
        val activity = startWith(StandInToothbrush())
        repeat(15) { if ("BrushingFragment" !in shown(activity)) Taps.settle(activity) }
        assertTrue(shown(activity).toString(), "BrushingFragment" in shown(activity))
        val brushing = Taps.shown(activity).last { it.javaClass.simpleName == "BrushingFragment" }
        // On a phone the stack's exception ends the Bluetooth library's thread, whose handler
        // catches it; here it is handed to that handler from another thread, and the thread lives on.
        val library = Thread.getAllStackTraces().keys.first { it.name == "InternalConnectivityBluetoothAdapterThread" }
        val failure = SecurityException("Need android.permission.BLUETOOTH_PRIVILEGED permission")
        Thread { library.uncaughtExceptionHandler.uncaughtException(library, failure) }.apply { start(); join() }
        waitFor(activity) { HomeStart.showing<PrivilegedPermissionErrorFragment>(it) }
        val page = HomeStart.dialogTexts(activity)
        println("[privileged permission] ${shown(activity)} $page")
        assertTrue(page.toString(), "Go to settings" in page && "Try again" in page)
        // The brushing screen it covered is closed (here, unlike a phone, the library's thread lives
        // on, and a later handle event may open a new one).
        waitFor(activity) { if (brushing.isResumed) null else true }
        HomeStart.tap(activity, "Try again")
        assertFalse(HomeStart.showing<PrivilegedPermissionErrorFragment>(activity))
    }

    @After
    fun stopApp() = stopKoin()
}
