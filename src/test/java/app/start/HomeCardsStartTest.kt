package app.start

import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.ohc.tuscany.home.HomeCardRegistry
import com.philips.ohc.sonicpro.R
import home.bucket.HomeCardAdapter
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * A returning user's home feed, with Remote Config offline: the bundled home categories give the
 * registry its cards, and the home list holds the cards bound from them.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeCardsStartTest {

    @Test
    fun returningUserHomeShowsTheBundledCards() {
        onboardedEarlier()
        val activity = AppStart.launch()

        val adapter = activity.findViewById<RecyclerView>(R.id.homeRecyclerView).adapter as HomeCardAdapter
        val shown = adapter.types.map { it.name }
        println("Home cards: $shown")
        assertTrue(shown.containsAll(listOf("greetings", "productCard", "notifications")))
        // The one "bucket4" entry registers the four bucket-4 cards, bound once their content comes
        listOf("bucket4Default", "bucket4NoDataSync", "bucket4ContentDonut", "bucket4MouthMap")
            .forEach { assertNotNull(it, HomeCardRegistry.findCard(it)) }
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
