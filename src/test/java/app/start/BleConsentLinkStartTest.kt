package app.start

import android.Manifest
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import app.home.HomeStart
import app.support.Screen
import com.philips.cdp.ohc.tuscany.brushing.live.BleConsentFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * 2.13: the link of Home's "unable to connect" notice (aurora://bleConsent), delivered to a paired
 * user's Home whose phone has not granted the nearby-device permission, opens the Bluetooth consent
 * page with its texts; Allow asks the phone for the nearby-device permission.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BleConsentLinkStartTest {

    @Test(timeout = 120_000)
    fun homeOpensTheBleConsentLinkAndAllowAsksForThePermission() {
        HomeStart.returningUser(StandInToothbrush(model = "HX962X"))
        val home = AppStart.launch()
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, Intent("aurora://bleConsent"))
        Taps.settle(home)
        val texts = Taps.show(home, "ble-consent-link")
        assertTrue(Taps.shown(home).any { it is BleConsentFragment })
        assertTrue(texts.containsAll(listOf("Nearby consent permission heading", "Allow")))

        Screen.tap(home, "Allow")
        assertTrue(Manifest.permission.BLUETOOTH_SCAN in shadowOf(home).lastRequestedPermission.requestedPermissions)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
