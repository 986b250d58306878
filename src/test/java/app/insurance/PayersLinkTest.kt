package app.insurance

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.payers.home.PayersHomeRefreshFragment
import com.philips.cdp.ohc.tuscany.payers.insurance.InsuranceOnBoardingActivity
import com.philips.cdp.ohc.tuscany.payers.insurance.program_validation.ProgramValidationFragment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * The payers' link (jobs 12.8, 12.7) opened by a returning user: the welcome's Continue leads to
 * the program code page; a wrong code is refused, the program's code (served by the local Remote
 * Config) accepted, and the next start opens the program's home (12.9) with its served greeting and
 * panels, and the program's menu tab (12.11).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayersLinkTest {

    @Test(timeout = 300_000)
    fun payersLinkLeadsToTheProgramCodeWhichRefusesAWrongCodeAndEnablesTheProgram() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Onboarding finished on an earlier run and stored the user's profile
        val preferences = HomeStart.returningUser()
        val home = AppStart.launch()
        home.startActivity(Intent("aurora://payers").setClass(app, OnBoardingActivity::class.java))
        val payers = AppStart.open(home)
        Taps.settle(payers)
        assertTrue(payers is InsuranceOnBoardingActivity)
        Taps.show(payers, "payers-welcome")
        payers.findViewById<View>(R.id.btnContinue).performClick()
        Taps.settle(payers)
        Taps.show(payers, "payers-program-code")
        assertTrue(Taps.shown(payers).last() is ProgramValidationFragment)

        val code = payers.findViewById<EditText>(R.id.edtProgramCode)
        code.setText("nosuchplan")
        payers.findViewById<View>(R.id.btnContinue).performClick()
        // The check waits for Remote Config when the start's fetch has not ended yet
        repeat(10) { if (!payers.findViewById<View>(R.id.txtError).isShown) Taps.settle(payers) }
        Taps.show(payers, "payers-wrong-code")
        assertTrue(payers.findViewById<View>(R.id.txtError).isShown)

        code.setText("smileplan")
        payers.findViewById<View>(R.id.btnContinue).performClick()
        repeat(10) { if (!payers.isFinishing) Taps.settle(payers) }
        assertTrue(payers.isFinishing)
        assertEquals("smileplan", preferences.insurancePreference.getActiveProgramCode())
        AppStart.close(payers, home)

        // The next start opens the program's home
        val payerHome = AppStart.launch()
        repeat(3) { Taps.settle(payerHome) }
        val homeTexts = Taps.show(payerHome, "payers-home")
        assertTrue(Taps.shown(payerHome).any { it is PayersHomeRefreshFragment })
        // The program's greeting for the time of day (served), not Home's default
        assertTrue(homeTexts.any { it.matches(Regex("Good (morning|afternoon|evening)!")) })
        // The greeting's message for the program's first day (served greetingDetails)
        val message = "Welcome to Smile Health! Your program starts today."
        Taps.await(60) { message in AppStart.texts(payerHome) }
        assertTrue(message in Taps.show(payerHome, "payers-home-greeting"))
        Screen.scroll(payerHome)
        Taps.settle(payerHome)
        val panels = Taps.show(payerHome, "payers-home-panels")
        assertTrue(panels.containsAll(listOf("Brush until stops", "Book your dental check-up", "Floss once a day")))

        // 12.11: the program's menu tab (TeaserFragment) with the menu's rows
        assertTrue((payerHome as FragmentActivity).supportFragmentManager.fragments.any { it.javaClass.simpleName == "TeaserFragment" })
        assertTrue(Screen.texts(payerHome).contains("Help and support"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** Opens the payers link over [home], goes on to its program code page and enters [code]; returns the payers screen once it has closed. */
internal fun enterProgramCode(home: Activity, code: String): Activity {
    home.startActivity(Intent("aurora://payers").setClass(home, OnBoardingActivity::class.java))
    val payers = AppStart.open(home)
    Taps.settle(payers)
    payers.findViewById<View>(R.id.btnContinue).performClick()
    Taps.settle(payers)
    payers.findViewById<EditText>(R.id.edtProgramCode).setText(code)
    payers.findViewById<View>(R.id.btnContinue).performClick()
    Taps.await { payers.isFinishing }
    return payers
}
