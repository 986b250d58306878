/*
 * Drives account deletion end to end in the launched app, from a returning user's login through
 * Profile and Manage account to the deletion notice. A local HTTP server answers the consent
 * service's token path and records each request's method and Authorization header. The app is
 * pointed at it through a system property set before launch. The test then checks that the app is
 * back on onboarding with local state cleared, and that exactly one DELETE with a Bearer token was
 * sent.
 */
package app.account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TuscanyUtils
import app.start.AppStart
import app.start.AppStartRunner
import app.start.logInFromProfile
import app.start.onboardedEarlier
import app.support.Screen
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetSocketAddress

/** Profile -> Manage account -> Delete account, from a returning user's start (jobs 3.2-3.4, 3.6). */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeleteAccountTest {

    /** The consent service's token revocation, which the app's logout calls on this machine. */
    private val revocations = mutableListOf<String>()
    /**
     * Port 0 lets the system choose a free port, which the test reads back from server.address;
     * backlog 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/css.consentservice/token") { exchange ->
            revocations += "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("Authorization")}"
            // Length -1 sends an empty body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @Test
    fun deleteAccountShowsTheNoticeWithTheEmailAndGotLeadsToOnboardingWithLocalDataCleared() {
        // Must be set before the app starts so its requests go to this server's port.
        System.setProperty("appinfra.baseUrl", "http://127.0.0.1:${server.address.port}")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A returning user, logged out
        val preferences = onboardedEarlier()
        val home = AppStart.launch()

        // Menu's Profile asks a logged-out user to log in, through the app's login screen
        logInFromProfile(home)
        assertTrue("ann@example.com" in Screen.texts(home))

        Screen.tap(home, "Manage account")
        val page = AppStart.open(home)
        AppStart.screenshot(page, File("target/account-page.png"))
        assertTrue(Screen.texts(page).containsAll(listOf("ann@example.com", "Log out", "Delete account")))

        Screen.tap(page, "Delete account")
        AppStart.close(page, home)
        println("Deletion notice: ${Screen.texts(home)}")
        AppStart.screenshot(home, File("target/account-deleted.png"))
        assertTrue("The account ann@example.com has been deleted." in Screen.texts(home))

        Screen.tap(home, "Got")
        val next = AppStart.follow(home)
        // The reset ends on the main thread once the revocation has answered
        repeat(50) {
            // While onboarding still reads complete, sleep 100 ms so the revocation can be
            // answered, then run the queued main-thread work; 50 rounds cap the sleeping at about
            // 5 seconds.
            if (preferences.onboardingPreference.isOnboardingComplete()) Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(next is OnBoardingActivity)
        assertFalse(preferences.onboardingPreference.isOnboardingComplete())
        assertFalse(TuscanyUtils.isUserLoggedIn())
        assertEquals(1, revocations.count { it.startsWith("DELETE Bearer ") })
    }

    @After
    fun stopApp() {
        // Koin's global context is stopped so the next app start can start it again.
        stopKoin()
        server.stop(0)
        // Cleared so later tests don't reach the stopped server's port.
        System.clearProperty("appinfra.baseUrl")
    }
}
