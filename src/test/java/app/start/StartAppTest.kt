package app.start

import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start: the manifest's Application, its providers and the launcher activity, followed
 * until it settles. A new user lands in onboarding. Prints the texts on screen and writes
 * target/start-screen.png (the README's start command runs this test).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun newUserLandsInOnboarding() {
        val activity = AppStart.launch()
        val texts = AppStart.texts(activity)
        println("Screen: ${activity.javaClass.name}")
        texts.forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/start-screen.png"))

        assertTrue(activity is OnBoardingActivity)
        assertTrue(texts.isNotEmpty())
    }
}
