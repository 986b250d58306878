package app.content

import android.view.View
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import com.philips.cdp.ohc.tuscany.exo_media_player.VideoPlayerActivity
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ui.library.ContentLibraryFragment

/**
 * Jobs 6.11 and 6.9 on the content the local Contentful replacement serves: the content library
 * lists the space's tutorials, one opens with its detail rows (the header, the text after it and a
 * video, whose tap plays it), and back in the library the tutorial is marked read.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ContentLibraryStartTest {

    @Test(timeout = 300_000)
    fun libraryListsTheTutorialsAndOneOpens() {
        val preferences = HomeStart.returningUser()
        preferences.dynamicStreamPreference.setBucket2CardsReadFlag("Tutorial_Brushing_Technique_Old") // a longer uid read earlier
        val home = HomeStart.start()
        HomeStart.waitFor(home, "no such text", 5) // the content sync of the start
        HomeStart.openMenuRow(home, "Content library")
        val library = Taps.show(home, "content-library")
        assertTrue(HomeStart.showing<ContentLibraryFragment>(home))
        assertTrue(library.toString(), listOf("Brushing technique", "Caring for your gums").all { it in library })

        HomeStart.tap(home, "Brushing technique")
        val tutorial = Taps.show(home, "content-tutorial")
        assertTrue(Taps.shown(home).any { it.javaClass.simpleName == "TutorialFragment" })
        assertTrue(tutorial.toString(), "Angle the bristles" in tutorial && tutorial.any { it.startsWith("Hold the brush head at 45 degrees") })
        // its toolbar above the rows, and its liking buttons shown
        val page = Taps.shown(home).first { it.javaClass.simpleName == "TutorialFragment" }.requireView()
        fun top(id: Int) = IntArray(2).also { page.findViewById<View>(id).getLocationOnScreen(it) }[1]
        assertTrue(page.findViewById<View>(R.id.toolbar).isShown && top(R.id.toolbar) < top(R.id.expandedRecyclerView))
        assertTrue(page.findViewById<View>(R.id.answer_yes).isShown)

        // 6.9: the video row is laid out (its frame's place) and a tap plays the served video
        val video = home.findViewById<View>(R.id.videoPlaceholder)
        assertTrue(video.isShown && video.height > 0)
        (video.parent as View).performClick()
        val player = AppStart.open(home)
        Taps.show(player, "content-video")
        assertTrue(player is VideoPlayerActivity)
        assertTrue(player.intent.getStringExtra("ARTICLE_VIDEO_URL")!!.endsWith("/brushing-technique.mp4"))
        HomeStart.back(player)
        assertTrue(player.isFinishing)
        AppStart.close(player, home)

        HomeStart.back(home)
        assertTrue("Tutorial_Brushing_Technique" in preferences.dynamicStreamPreference.bucket2CardReadFlag.orEmpty().split("|"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
