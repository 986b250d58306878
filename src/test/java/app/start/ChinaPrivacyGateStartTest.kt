package app.start

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.elvivik.support.TimeUtils
import app.home.HomeStart
import app.support.Screen
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.splash_screen.SplashScreenActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import privacy.ChinaTencentJetpackDialog

/**
 * Job 1.4: a user in China who onboarded with an earlier version is stopped at the splash by the
 * privacy policy of the upgraded app; the hotline asks for the phone permission and calls support;
 * the policy stays when the phone turns, and agreeing marks the policies read and goes on to Home.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChinaPrivacyGateStartTest {

    @Test(timeout = 120_000)
    fun upgradedChinaUserCallsTheHotlineThenAgreesAndReachesHome() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        HomeStart.homeCountry("CN")
        preferences.generalPreference.privacyPolicyReadFlag = true
        preferences.generalPreference.termsAndConditionReadFlag = true

        val splash = AppStart.launch()
        assertTrue(splash is SplashScreenActivity)
        Taps.show(splash, "china-gate")
        val dialog = Screen.texts(splash)
        println("Dialog: $dialog")
        assertTrue("Tencent privacy policy china upgraded user" in dialog)

        Screen.tap(splash, "Call hotline")
        AppStart.follow(splash)
        val request = shadowOf(splash).lastRequestedPermission
        assertTrue(Manifest.permission.CALL_PHONE in request.requestedPermissions)
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val call = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:5550100", call.dataString)
        assertTrue(preferences.generalPreference.isTencentUpgradePolicyRead.not())

        // Back from the call, the splash asks again; agreeing goes on
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(splash)
        AppStart.follow(splash)
        // The phone turns: the policy is built again, and agreeing on the one on top goes on
        val turned = AppStart.recreate(splash) as FragmentActivity
        assertTrue("Tencent privacy policy china upgraded user" in Screen.texts(turned))
        val policy = turned.supportFragmentManager.fragments.filterIsInstance<ChinaTencentJetpackDialog>().last()
        (policy.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val home = AppStart.follow(turned)
        Taps.show(home, "china-agreed")
        assertTrue(home is HomeActivity)
        assertTrue(preferences.generalPreference.isTencentUpgradePolicyRead)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
