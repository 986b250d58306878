package app.start

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.onboarding.TeaserFragment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A new user who accepts analytics and the terms comes to the device search, which settles and waits for a handle. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceSearchStartTest {

    @Test(timeout = 120_000)
    fun acceptingAnalyticsShowsTheSearchWaitingForAHandle() {
        val activity = AppStart.launch()
        activity.findViewById<View>(R.id.getStartedButton).performClick()
        AppStart.follow(activity)
        activity.findViewById<View>(R.id.connectedProductLayout).performClick()
        AppStart.follow(activity)
        activity.findViewById<View>(R.id.accept_consent).performClick()
        AppStart.follow(activity)
        // The privacy notice and terms of a new user, accepted with Done
        activity.findViewById<View>(R.id.fwd_img).performClick()
        AppStart.follow(activity)
        val texts = AppStart.texts(activity)
        texts.forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/device-search.png"))

        val shown = (activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isResumed }
        assertTrue(shown.any { it is TeaserFragment })
        assertTrue("Searching toothbrush" in texts)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
