package app.start

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.config.ConfigFactory
import com.philips.cdp.ohc.tuscany.contentful.ContentFul
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Job 19.8 from the app's start: Application.onCreate fetches and activates the remote
 * configuration (Firebase Remote Config and Installations, answered by the local backend through
 * the https proxy setting) and syncs the Contentful content into the app's store. When the network
 * returns seven hours after that sync, the space having changed, the app syncs again with its sync
 * token and takes in the change and the removal.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConfigContentRefreshStartTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = SharedPreferencesHelper.getInstance(app)

    @Test
    fun startFetchesTheConfigAndSyncsTheContentAndTheReturningNetworkSyncsTheChanges() {
        val activity = AppStart.launch()
        println("Screen: ${activity.javaClass.name}")
        AppStart.texts(activity).forEach { println("  text: $it") }

        waitFor("the remote configuration") { RemoteConfig.getOrCreate().getConfigStatus().value != -1 }
        assertEquals(1, RemoteConfig.getOrCreate().getConfigStatus().value)
        val config = CompletableDeferred<HashMap<String, Any>>()
        GlobalContext.get().get<ConfigFactory>().getConfiguration(GlobalScope) { config.complete(it) }
        assertEquals(1.0, runBlocking { withTimeout(5_000) { config.await() } }["privacyVersion"])

        waitFor("the first content sync") { preferences.contentfulPreference.lastContentFulSync > 0 }
        val firstSync = preferences.contentfulPreference.lastContentFulSync
        assertEquals("Brush for two minutes", cards()["Tip_Brushing_Time"])
        assertEquals("Replace your brush head", cards()["Tip_Replace_Head"])

        // The last sync was seven hours ago, and the space has since a new title for one card and
        // no longer has the other.
        preferences.contentfulPreference.setLastContentFulSync(firstSync - Duration.ofHours(7).toMillis())
        val space = JSONObject(File("stubs/localbackend/contentful-space.json").readText())
        val entries = space.getJSONArray("entries")
        for (i in entries.length() - 1 downTo 0) {
            val entry = entries.getJSONObject(i)
            if (entry.getString("id") == "tip-replace-head") entries.remove(i)
            if (entry.getString("id") == "tip-brushing-time") entry.getJSONObject("fields").put("title", "Brush for two full minutes")
        }
        AppStart.backend.serve("contentful-space.json", space.toString())
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach {
            it.onLost(connectivity.activeNetwork!!)
            it.onAvailable(connectivity.activeNetwork!!)
        }
        waitFor("the content sync when the network returned") {
            preferences.contentfulPreference.lastContentFulSync >= firstSync
        }
        assertEquals("Brush for two full minutes", cards()["Tip_Brushing_Time"])
        assertTrue("Tip_Replace_Head" !in cards())

        // In China the versions come from the app config download: a malformed one is not kept,
        // so the next fetch downloads it again
        preferences.generalPreference.countryCode = "CN"
        AppStart.backend.serve("appconfig.json", "{\"Configurations\": {")
        assertTrue(configuration().isEmpty())
        AppStart.backend.serve("appconfig.json", null)
        assertEquals(1.0, configuration()["privacyVersion"])
    }

    private fun configuration(): HashMap<String, Any> {
        val config = CompletableDeferred<HashMap<String, Any>>()
        GlobalContext.get().get<ConfigFactory>().getConfiguration(GlobalScope) { config.complete(it) }
        waitFor("the configuration") { config.isCompleted }
        return runBlocking { config.await() }
    }

    /** The cards in the app's content store: content id -> title. */
    private fun cards(): Map<String, String?> = runBlocking {
        GlobalContext.get().get<ContentFul>().fetch(CardDetail::class.java).all()
            .map { it as CardDetail }.associate { it.uid to it.title }
    }

    /** Lets the app run until [done], for at most 20 seconds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000
        while (!done() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertTrue("waited for $what", done())
    }

    @After
    fun stopApp() {
        AppStart.backend.serve("contentful-space.json", null)
        AppStart.backend.serve("appconfig.json", null)
        stopKoin()
    }
}
