package app.content

import android.view.View
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationProfileActivity
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 3.2 and 3.3 from Profile: Remote Config's delete_account (true in the served template) shows
 * Manage account and its description (the layout the gate shows or hides now holds them); its tap
 * opens the account page, whose Delete account deletes the account and leads to onboarding.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ManageAccountStartTest {

    @Test(timeout = 300_000)
    fun servedGateShowsManageAccountAndItsPageDeletes() {
        val preferences = HomeStart.returningUser()
        HomeStart.signedIn()
        val home = HomeStart.start()
        HomeStart.waitFor(home, "no such text", 5)
        HomeStart.openMenuRow(home, "Profile")
        val profile = Taps.show(home, "manage-account")
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.manage_account_layout).visibility)
        assertTrue(profile.toString(), "Manage account" in profile)

        // The tap starts the account page (followed here, not by a settle that drops it)
        Screen.tap(home, "Manage account")
        val page = AppStart.open(home)
        val account = Taps.show(page, "manage-account-page")
        assertTrue(page is UserRegistrationProfileActivity)
        assertTrue(account.toString(), account.containsAll(listOf("user@example.com", "Delete account")))

        Screen.tap(page, "Delete account")
        AppStart.close(page, home)
        val deleted = Taps.show(home, "manage-account-deleted")
        assertTrue(deleted.toString(), "The account user@example.com has been deleted." in deleted)
        Screen.tap(home, "Got")
        assertTrue(AppStart.follow(home) is OnBoardingActivity)
        assertFalse(preferences.onboardingPreference.isOnboardingComplete())
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
