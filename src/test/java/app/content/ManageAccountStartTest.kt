package app.content

import android.view.View
import app.home.HomeStart
import app.start.AppStartRunner
import app.start.Taps
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * Job 3.2 from Profile: Remote Config's delete_account (true in the served template) shows Manage
 * account and its description (the layout the gate shows or hides now holds them).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ManageAccountStartTest {

    @Test(timeout = 300_000)
    fun servedGateShowsManageAccount() {
        HomeStart.returningUser()
        HomeStart.signedIn()
        val home = HomeStart.start()
        HomeStart.waitFor(home, "no such text", 5)
        HomeStart.openMenuRow(home, "Profile")
        val profile = Taps.show(home, "manage-account")
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.manage_account_layout).visibility)
        assertTrue(profile.toString(), "Manage account" in profile)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
