package app.start

import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.onboarding.selection.OnboardingSelectionFragment
import com.philips.cdp.ohc.tuscany.onboarding.getStarted.AnalyticsConsentFragment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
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

    /**
     * One start a test: the app's statics live as long as the test process, as they would in the
     * app's process, so a second start in the same process would not begin as a new user.
     */
    @Test
    fun newUserLandsInOnboardingAndGetStartedLeadsThroughProductChoiceToConsent() {
        var activity = AppStart.launch()
        val texts = AppStart.texts(activity)
        println("Screen: ${activity.javaClass.name}")
        texts.forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/start-screen.png"))

        assertTrue(activity is OnBoardingActivity)
        assertTrue("Get started" in texts)
        // The phone turns: the tour's page restored from the saved state shows its heading again
        val built = pageViews()
        activity = AppStart.recreate(activity)
        assertTrue(built.getValue("FullPageImageFragment").findViewById<TextView>(R.id.heading).text.isNotBlank())

        activity.findViewById<View>(R.id.getStartedButton).performClick()
        AppStart.follow(activity)
        assertTrue(shownFragments(activity).any { it is OnboardingSelectionFragment })
        // Outside a no-cloud country the page offers its link for those who own no product yet
        assertTrue("Do not own" in AppStart.texts(activity))

        activity.findViewById<View>(R.id.connectedProductLayout).performClick()
        AppStart.follow(activity)
        assertTrue(shownFragments(activity).any { it is AnalyticsConsentFragment })
        assertTrue("Accept consent" in AppStart.texts(activity))
    }

    private fun shownFragments(activity: Activity) =
        (activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isResumed }

    /** Koin's context is global in the test process: later tests start their own. */
    @After
    fun stopApp() {
        stopKoin()
    }
}
