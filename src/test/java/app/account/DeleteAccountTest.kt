package app.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.elvivik.support.TuscanyUtils
import app.start.AppStart
import app.start.AppStartRunner
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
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
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/css.consentservice/token") { exchange ->
            revocations += "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("Authorization")}"
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @Test
    fun deleteAccountShowsTheNoticeWithTheEmailAndGotLeadsToOnboardingWithLocalDataCleared() {
        System.setProperty("appinfra.baseUrl", "http://127.0.0.1:${server.address.port}")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // A returning user, logged out
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        val home = AppStart.launch()

        // Menu's Profile asks a logged-out user to log in, through the app's login screen
        tap(home, "Profile")
        AppStart.follow(home)
        tap(home, "OK")
        val login = AppStart.open(home)
        shown(login).filterIsInstance<EditText>().single().setText("ann@example.com")
        tap(login, "Log in")
        AppStart.close(login, home)
        assertTrue("ann@example.com" in texts(home))

        tap(home, "Manage account")
        val page = AppStart.open(home)
        AppStart.screenshot(page, File("target/account-page.png"))
        assertTrue(texts(page).containsAll(listOf("ann@example.com", "Log out", "Delete account")))

        tap(page, "Delete account")
        AppStart.close(page, home)
        println("Deletion notice: ${texts(home)}")
        AppStart.screenshot(home, File("target/account-deleted.png"))
        assertTrue("The account ann@example.com has been deleted." in texts(home))

        tap(home, "Got")
        val next = AppStart.follow(home)
        // The reset ends on the main thread once the revocation has answered
        repeat(50) {
            if (preferences.onboardingPreference.isOnboardingComplete()) Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(next is OnBoardingActivity)
        assertFalse(preferences.onboardingPreference.isOnboardingComplete())
        assertFalse(TuscanyUtils.isUserLoggedIn())
        assertEquals(1, revocations.count { it.startsWith("DELETE Bearer ") })
    }

    /** The shown views of the activity and its dialogs. */
    private fun shown(activity: Activity): List<View> {
        val roots = mutableListOf(activity.window.decorView)
        fun dialogs(fragments: FragmentManager): Unit = fragments.fragments.forEach {
            if (it is DialogFragment) it.dialog?.window?.decorView?.let(roots::add)
            dialogs(it.childFragmentManager)
        }
        dialogs((activity as FragmentActivity).supportFragmentManager)
        val views = mutableListOf<View>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            views += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        roots.forEach(::walk)
        return views
    }

    private fun texts(activity: Activity) =
        shown(activity).filterIsInstance<TextView>().map { it.text.toString() }

    /** Taps the view or Compose row that shows [text]. */
    private fun tap(activity: Activity, text: String) {
        for (view in shown(activity)) {
            val clickable = generateSequence<View>(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
            if (view is TextView && view.text.toString() == text && clickable != null) {
                clickable.performClick()
                return
            }
            if (view is ViewRootForTest) {
                val node = view.semanticsOwner.getAllSemanticsNodes(false)
                    .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                if (node != null) {
                    generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
                        .config[SemanticsActions.OnClick].action!!.invoke()
                    return
                }
            }
        }
        throw AssertionError("Nothing shows \"$text\" on ${activity.javaClass.simpleName}")
    }

    @After
    fun stopApp() {
        stopKoin()
        server.stop(0)
        System.clearProperty("appinfra.baseUrl")
    }
}
