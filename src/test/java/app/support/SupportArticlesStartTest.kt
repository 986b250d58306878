package app.support

import android.os.Looper
import android.widget.AutoCompleteTextView
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import app.start.tuscanyOnboardedEarlier
import com.philips.cdp.digitalcare.faq.fragments.FaqDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Job 13.1: Help and support lists the FAQ articles the product catalogue (the local backend) holds
 * for the user's CTN; the search narrows the list, and an article opens its page.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SupportArticlesStartTest {

    @Test
    fun faqListSearchAndArticle() {
        tuscanyOnboardedEarlier()
        var home = AppStart.launch()
        // The phone turns while the list loads (Home then shows): the answer comes to the page that went
        Screen.tap(home, "Help and support")
        shadowOf(Looper.getMainLooper()).idle()
        home = AppStart.recreate(home)
        println("Turned: ${Taps.shown(home).map { it.javaClass.simpleName }}")

        Screen.tap(home, "Help and support")
        Taps.settle(home)
        val list = Screen.texts(home)
        println("FAQ page: $list")
        AppStart.screenshot(home, File("target/support-faq.png"))
        assertTrue(list.containsAll(listOf("How do I charge my toothbrush?", "How often should I replace the brush head?")))

        Screen.shown(home).filterIsInstance<AutoCompleteTextView>().single().setText("replace")
        Taps.settle(home)
        val found = Screen.texts(home)
        println("Search: $found")
        assertTrue("How often should I replace the brush head?" in found)
        assertTrue("How do I charge my toothbrush?" !in found)

        Screen.tap(home, "How often should I replace the brush head?")
        Taps.settle(home)
        println("Article: ${Screen.texts(home)} ${Taps.shown(home).map { it.javaClass.simpleName }}")
        AppStart.screenshot(home, File("target/support-article.png"))
        val article = Taps.shown(home).filterIsInstance<FaqDetailsFragment>().single()
        assertEquals("FAQ-HEAD-HX9120-01", article.requireArguments().getString("articleCode"))
        assertTrue("How often should I replace the brush head?" in Screen.texts(home))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
