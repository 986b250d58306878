package app.support

import app.start.AppStart
import app.start.AppStartRunner
import app.start.onboardedEarlier
import com.philips.c2me.dataact.DataActActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Jobs 16.1/16.2: Settings' data export row starts the data act's wizard on its introduction page
 * (its store keeps the export's epoch in the device's AndroidKeyStore); Continue reaches the device
 * page.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DataExportStartTest {

    @Test
    fun settingsDataExportOpensTheWizardsIntroduction() {
        onboardedEarlier()
        val home = AppStart.launch()
        Screen.scroll(home)
        AppStart.follow(home)
        Screen.tap(home, "Feature tour pg 6")
        AppStart.follow(home)

        Screen.tap(home, "Data act settings title")
        val wizard = AppStart.open(home)
        val texts = Screen.texts(wizard)
        println("Data export: $texts")
        AppStart.screenshot(wizard, File("target/data-export.png"))
        assertTrue(wizard is DataActActivity)
        assertTrue(texts.containsAll(listOf("Introduction screen title", "Continue")))

        // Continue: the device page, which finds no handle's sessions here and offers only Exit
        Screen.tap(wizard, "Continue")
        AppStart.follow(wizard)
        val device = Screen.texts(wizard)
        println("Data export, device page: $device")
        AppStart.screenshot(wizard, File("target/data-export-device.png"))
        assertTrue(device.containsAll(listOf("Product not found title", "Exit")))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
