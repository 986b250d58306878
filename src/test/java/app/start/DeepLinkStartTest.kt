/*
 * Launches the app, then twice sends it to the background and hands onboarding an outside link.
 * The Bluetooth link must start the system Bluetooth settings screen, and the login link must
 * start the registration activity for a result with request code 100.
 */
package app.start

import android.provider.Settings
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** Links opened from outside, delivered to onboarding as the phone does, open the system Bluetooth settings and the login screen. */
@RunWith(AppStartRunner::class)
class DeepLinkStartTest {

    @Test
    fun onboardingOpensSystemAndLoginLinks() {
        val activity = AppStart.launch()

        AppStart.leave(activity)
        AppStart.openLink(activity, "aurora://system/bluetoothSettings")
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, AppStart.outside.last().action)

        AppStart.leave(activity)
        AppStart.openLink(activity, "aurora://login")
        // The login screen is read from the activity's record of activities started for a result,
        // not from the outside list.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UserRegistrationActivity::class.java.name, login.intent.component?.className)
        assertEquals(100, login.requestCode)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
