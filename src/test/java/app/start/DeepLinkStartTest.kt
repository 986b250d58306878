package app.start

import android.content.Intent
import android.provider.Settings
import androidx.test.platform.app.InstrumentationRegistry
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** Links delivered to onboarding open the system Bluetooth settings and the login screen. */
@RunWith(AppStartRunner::class)
class DeepLinkStartTest {

    @Test
    fun onboardingOpensSystemAndLoginLinks() {
        val activity = AppStart.launch()
        val instrumentation = InstrumentationRegistry.getInstrumentation()

        instrumentation.callActivityOnNewIntent(activity, Intent("aurora://system/bluetoothSettings"))
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        instrumentation.callActivityOnNewIntent(activity, Intent("aurora://login"))
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UserRegistrationActivity::class.java.name, login.intent.component?.className)
        assertEquals(100, login.requestCode)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
