/*
 * Restores an onboarding run at the preferred-name step, with a local profile stored and set as
 * active, then launches the app. It clears the name field, taps Next and follows to whatever
 * activity comes next. The test asserts that this activity is Home, that onboarding is marked
 * complete and that no preferred name is kept. The preferences object returned by the setup serves
 * both to prepare the state and to check it at the end.
 */
package app.start

import android.app.Application
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.support.Screen
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.cdp.ohc.tuscany.onboarding.preferredname.ObPreferredNameFragment
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * The preferred-name step (2.8) of a user whose earlier run came as far as it: Next with the name
 * left empty goes on to the path's end, Home, with onboarding done (not back to an earlier step).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreferredNameStepStartTest {

    @Test(timeout = 120_000)
    fun nextWithAnEmptyNameFinishesOnboarding() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = onboardingStoppedAt(OnBoardingStates.PREFERRED_NAME)
        // The profile that pairing stored
        ProfileContainer().storeProfile(app.contentResolver, Profile().apply { id = "local" })
        preferences.generalPreference.storeActiveProfileId("local")
        // Called after the profile and its id are stored, so that the state it refreshes already
        // includes them before the launch.
        UtilityAppContext.refreshUserState()
        val onboarding = AppStart.launch()
        Taps.show(onboarding, "preferred-name-step")
        assertTrue(Taps.shown(onboarding).any { it is ObPreferredNameFragment })

        // single() fails the test if the page shows no EditText or more than one.
        Screen.shown(onboarding).filterIsInstance<EditText>().single().setText("")
        Screen.tap(onboarding, "Next")
        // follow returns the activity that is shown after Next, which can differ from onboarding,
        // so the rest of the checks use next.
        val next = AppStart.follow(onboarding)
        Taps.settle(next)
        Taps.show(next, "preferred-name-next")
        assertTrue(next is HomeActivity)
        assertTrue(preferences.onboardingPreference.isOnboardingComplete())
        // orEmpty makes a null name and an empty one compare alike, so a name that was cleared and
        // one that was never stored both pass.
        assertEquals("", preferences.onboardingPreference.preferredName.orEmpty())
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
