package app.start

import android.view.View
import com.philips.cdp.ohc.tuscany.splash_screen.SplashScreenActivity
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import java.io.File

/** Job 1.3: a rooted phone (a build signed with test keys) stops at the splash's close-only screen. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RootedPhoneStartTest {

    @Test
    fun rootedPhoneShowsTheRootedScreenAndItsCloseEndsTheApp() {
        ShadowBuild.setTags("test-keys")
        val activity = AppStart.launch()
        println("Screen: ${activity.javaClass.name}")
        AppStart.texts(activity).forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/rooted-screen.png"))

        assertTrue(activity is SplashScreenActivity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.jailbroken_view).visibility)
        activity.findViewById<View>(R.id.imag_cancel).performClick()
        assertTrue(activity.isFinishing)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
