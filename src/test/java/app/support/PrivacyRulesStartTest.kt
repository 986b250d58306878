/*
 * Starts a returning China user, scrolls the menu to About privacy rules and checks that all four
 * policy rows are listed. The summary row is checked in depth: one resumed WebViewFragment, its
 * web view's last loaded URL pointing into the bundled assets, and that asset's heading. Each
 * other row is then reached by going back to the list and tapping it, and must open a single
 * resumed WebViewFragment under its own title.
 */
package app.support

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.about.WebViewFragment
import app.start.AppStart
import app.start.AppStartRunner
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job 10.3: the China menu's About privacy rules lists the policies, and each row opens its page. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrivacyRulesStartTest {

    @Test
    fun aboutPrivacyRulesOpensThePolicySummary() {
        // The China setup is reused so that the alternate menu, which holds About privacy rules,
        // is the one shown.
        PreferredNameStartTest.chinaUserReturns(ApplicationProvider.getApplicationContext())
        val home = AppStart.launch()

        Screen.scroll(home)
        AppStart.follow(home)
        Screen.tap(home, "About privacy rules")
        AppStart.follow(home)
        AppStart.screenshot(home, File("target/privacy-rules.png"))
        assertTrue(Screen.texts(home).containsAll(listOf("Privacy notice", "Privacy policy summary", "PII list", "PII list shared")))

        Screen.tap(home, "Privacy policy summary")
        AppStart.follow(home)
        // single() fails if the summary tap added no WebViewFragment or left more than one
        // attached.
        val page = (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
        println("Summary: ${page.arguments} ${Screen.texts(home)}")
        assertTrue(page.isResumed)
        assertTrue("Privacy policy summary" in Screen.texts(home))
        // The bundled page is loaded; the shadow web view draws no page, so its text is read from the app's assets
        val loaded = shadowOf(page.requireView().findViewById<WebView>(R.id.subscription_view)).lastLoadedUrl
        assertEquals("file:///android_asset/html/privacy_policy_summary.html", loaded)
        // Stripping the prefix turns the asset URL into a path under the assets root, here
        // html/privacy_policy_summary.html.
        val bundled = home.assets.open(loaded.removePrefix("file:///android_asset/")).reader().readText()
        println("Summary page: $loaded $bundled")
        assertTrue(bundled, "<h1>Privacy policy summary</h1>" in bundled)

        // The other rows fetch their page's address, and each opens it under its own title
        for (row in listOf("Privacy notice", "PII list", "PII list shared")) {
            (home as FragmentActivity).onBackPressedDispatcher.onBackPressed()
            // Follows the back press so that the list is showing again before its next row is
            // tapped.
            AppStart.follow(home)
            Screen.tap(home, row)
            AppStart.follow(home)
            // Each pass must find exactly one WebViewFragment, so the back press has to remove the
            // previous page before the next row opens.
            val opened = home.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>()
            println("$row: ${opened.map { it.arguments }} ${Screen.texts(home)}")
            assertTrue(row, opened.single().isResumed && row in Screen.texts(home))
        }
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
