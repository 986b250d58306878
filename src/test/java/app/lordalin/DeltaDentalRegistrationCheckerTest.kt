/*
 * Starts the dental partner's launch activity with an insurance state of REGISTRATION_NOTIFIED and
 * the registered flag off. It then checks that the activity lands on the REGISTER step and shows
 * the success fragment with its success view in place of the progress view. It also checks that
 * the activity turns the registered flag on. Koin's modules are created before each test and
 * stopped after it.
 */
package app.lordalin

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.di.AppKoinModules
import com.philips.cdp.ohc.tuscany.deltadental.DdLaunchActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.DELTA_DENTAL_STATE
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The dental partner's launch activity resumes its flow from the stored insurance state; past sign-in
 * it opens the registration page, whose checker reports a registration the partner already confirmed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeltaDentalRegistrationCheckerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the helper is looked up on each use rather than held by the test.
     */
    private val prefs get() = SharedPreferencesHelper.getInstance(context)

    @Before
    fun startKoin() {
        AppKoinModules.createKoinApplication(context)
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun partnerAlreadyNotifiedShowsTheRegisteredPageAndStoresIt() {
        prefs.insurancePreference.deltaDentalInsuranceState = DELTA_DENTAL_STATE.REGISTRATION_NOTIFIED.ordinal
        // The flag starts false so the final assertion proves the activity stored it itself.
        prefs.insurancePreference.deltaDentalRegistered = false

        val activity = Robolectric.buildActivity(DdLaunchActivity::class.java).setup().get()
        // Runs the main looper's posted work, such as the fragment transaction and the checker's
        // answer, before anything is asserted.
        ShadowLooper.idleMainLooper()

        assertEquals(HostActivity.Step.REGISTER, activity.host.currentStep)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.root_layout)
        assertTrue(fragment is DeltaDentalRegisterSuccessFragment)
        val page = fragment!!.requireView()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ur_notification_success).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.ur_notification_progress).visibility)
        assertTrue(prefs.insurancePreference.deltaDentalRegistered)
    }
}
