/*
 * Serves a mandatory-upgrade configuration from a local HTTP server, points the app's base URL at
 * it, marks onboarding as done and launches the app. The test then asserts that the first activity
 * is the upgrade screen. The server, the system property and Koin are all set up during the test
 * and torn down in the @After method, so the next test starts clean.
 */
package app.start

import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import com.philips.c2me.appupgrade.launch.AppUpgradeActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.InetSocketAddress

/**
 * Job 17.1: at start, the upgrade configuration asks for a higher minimum version than the app's
 * 1.5.0, and the app shows its upgrade screen. The configuration is served on this machine, where
 * service discovery (`appinfra.baseUrl`) points.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MandatoryUpgradeStartTest {
    /**
     * Port 0 lets the OS pick a free port, and the real port is read back from server.address once
     * it is bound; a backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Test
    fun higherMinimumVersionShowsTheUpgradeScreen() {
        server.createContext("/mandatory.app.upgrade") { exchange ->
            val body = """{"android":{"version":{"currentVersion":"2.0.0","minimumVersion":"2.0.0"}}}""".toByteArray()
            // body.size is the byte count, so the declared length matches what is written; use
            // closes the stream, which ends the exchange.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Set after start, so that the port in the URL is the one the server is bound to.
        System.setProperty("appinfra.baseUrl", "http://127.0.0.1:${server.address.port}")
        val preferences = SharedPreferencesHelper.getInstance(ApplicationProvider.getApplicationContext())
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())

        val activity = AppStart.launch()
        // The printout and the screenshot are only diagnostics; the test passes or fails on the
        // activity class alone.
        println("Screen: ${activity.javaClass.name}")
        AppStart.texts(activity).forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/upgrade-screen.png"))

        assertTrue(activity is AppUpgradeActivity)
    }

    @After
    fun stopApp() {
        // stop(0) does not wait for open exchanges, and clearing the property keeps later tests
        // from reaching the stopped server.
        server.stop(0)
        System.clearProperty("appinfra.baseUrl")
        stopKoin()
    }
}
