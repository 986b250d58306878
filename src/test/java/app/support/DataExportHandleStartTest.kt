package app.support

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.io.FileInputStream
import java.time.Duration
import java.util.zip.ZipInputStream

/**
 * Job 16.3: Settings' data export with the paired handle switched on: the device page lists it,
 * Continue reads the handle's data (motor runtime, diagnostics service) into the export's files,
 * the wizard zips them and shows its data-ready page, and Get my file shares the zip.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class DataExportHandleStartTest {

    /** Lets the handle and the app run, frames coming at the display's pace, until [shows] holds. */
    private fun waitFor(activity: Activity, shows: (List<String>) -> Boolean): List<String> {
        repeat(600) {
            if (shows(Screen.texts(activity))) return Screen.texts(activity)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return Screen.texts(activity)
    }

    @Test(timeout = 600000)
    fun exportsTheHandlesDataToAFile() {
        val brush = StandInToothbrush().placeNearPhone()
        val home = HomeStart.connectedHome(brush)
        HomeStart.openMenuRow(home, "Feature tour pg 6")
        Screen.tap(home, "Data act settings title")
        val wizard: Activity = AppStart.open(home)
        // The wizard's progress animation never ends: frames come at the display's pace, as on a phone
        ShadowChoreographer.setPaused(true)
        Screen.tap(wizard, "Continue")
        val device = waitFor(wizard) { "Status connected" in it && "Introduction screen title" !in it }
        println("Data export, device page: $device")
        assertTrue(device.toString(), brush.model in device)

        Screen.tap(wizard, "Continue")
        val ready = waitFor(wizard) { "Get my file" in it && "Cancel" !in it }
        println("Data export, ready: $ready")
        AppStart.screenshot(wizard, File("target/data-export-ready.png"))
        assertTrue(ready.toString(), "Data ready title" in ready)

        // Get my file shares the zip through the app's file provider
        Screen.tap(wizard, "Get my file")
        val chooser = shadowOf(wizard).nextStartedActivity
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val entries = mutableMapOf<String, String>()
        // Read from the provider's descriptor (closing the descriptor itself fails on this JVM's modules)
        val shared = wizard.contentResolver.openFileDescriptor(uri, "r")!!
        ZipInputStream(FileInputStream(shared.fileDescriptor)).use { zip ->
            generateSequence { zip.nextEntry }.filter { !it.isDirectory }
                .forEach { entries[it.name] = zip.readBytes().decodeToString() }
        }
        println("Data export shared ${share.type} $uri: $entries")
        assertTrue(entries.toString(), entries.values.any { "\"motorTimeInSec\":36000" in it })
        assertTrue(entries.toString(), entries.values.any { "\"pressureSensor\"" in it })
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
