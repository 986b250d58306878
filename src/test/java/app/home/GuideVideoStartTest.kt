package app.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import brushing.dfu.DfuVideoFragment
import browser2.BrowserDialogFragment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 7.2 for a Tuscany handle: My products' guide opens the getting-started video page, which
 * the phone's renderer (AppStart) gives its surface; the page survives its resume and a pause,
 * its dots open their details, the brush-head pager's shop button opens the shop's page, and the
 * video link hands on its share address.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class GuideVideoStartTest {

    @Test(timeout = 300000)
    fun tuscanyGuideVideoPage() {
        val preferences = HomeStart.returningUser()
        HomeStart.signedIn()
        val activity = HomeStart.start()
        preferences.onboardingPreference.devicesOnboarded = 1
        HomeStart.openMenuRow(activity, "My products")
        activity.findViewById<View>(R.id.dfuInfoImageView).performClick()
        Taps.settle(activity)
        Taps.show(activity, "guide-video")
        assertTrue(HomeStart.showing<DfuVideoFragment>(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_dfu_image_9).visibility)

        // Paused and resumed: the player is rebuilt on the view's surface
        AppStart.leave(activity)
        AppStart.bringBack(activity, activity.intent)
        assertTrue(HomeStart.showing<DfuVideoFragment>(activity))

        // The last detail dot's card links to the brush-head pager, whose shop button opens the shop's page
        activity.findViewById<View>(R.id.btn_dfu_image_8).performClick()
        Taps.settle(activity)
        activity.findViewById<View>(R.id.dialogLinkLayout).performClick()
        Taps.settle(activity)
        val pager = Taps.show(activity, "guide-video-heads")
        // The pager opens on the first head, titled
        assertEquals("Adaptive clean", activity.findViewById<TextView>(R.id.elviVikTitleTxt).text.toString())
        activity.findViewById<ViewGroup>(R.id.dfuViewpagerDialogeHolder).findViewById<View>(R.id.shopButton).performClick()
        Taps.settle(activity)
        Taps.show(activity, "guide-video-shop")
        assertTrue(pager.toString(), Taps.shown(activity).any { it is BrowserDialogFragment })
        HomeStart.back(activity)

        activity.findViewById<View>(R.id.brushVideoLinkLayout).performClick()
        Taps.settle(activity)
        val share = AppStart.outside.last()
        println("video link: ${share.data}")
        assertTrue(share.data.toString().startsWith("http"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
