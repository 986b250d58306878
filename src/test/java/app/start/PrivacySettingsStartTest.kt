/*
 * Signs a user in, opens Settings through the HomeNavigation taken from Koin, then opens the
 * privacy settings and clicks the first visible switch. The consent is then checked in three
 * places: the switch's checked state, the state the consent manager fetches for the first consent
 * definition, and the JSON that the local consent service holds for subject u-1. Each step that
 * triggers app work is followed by follow or settle before its result is read.
 */
package app.start

import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import app.support.consentServiceHolds
import app.support.startedAndSignedIn
import com.philips.cdp.ohc.tuscany.gdpr.CswLauncher
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.menu.settings.SettingsFragment
import com.philips.ohc.sonicpro.R
import com.philips.platform.appinfra.consentmanager.FetchConsentsCallback
import com.philips.platform.csw.CswInterface
import com.philips.platform.pif.chi.ConsentError
import com.philips.platform.pif.chi.datamodel.ConsentDefinitionStatus
import com.philips.platform.pif.chi.datamodel.ConsentStates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.annotation.GraphicsMode
import org.json.JSONObject
import java.io.File

/**
 * Job 10.2: a signed-in user turns a consent on in the privacy settings: the switch stays on and
 * the consent is stored at the consent service of the local backend, as that user.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrivacySettingsStartTest {

    @Test
    fun privacySwitchStaysOnAndIsStored() {
        val activity = startedAndSignedIn()

        KoinJavaComponent.get<HomeNavigation>(HomeNavigation::class.java).navigate(SettingsFragment())
        AppStart.follow(activity)
        activity.findViewById<View>(R.id.privacy_settings2).performClick()
        AppStart.follow(activity)
        val switches = mutableListOf<Switch>()
        // Depth-first over the view tree, so switches stay in layout order; hidden switches are
        // skipped because isShown needs the view and all of its ancestors to be visible.
        fun walk(view: View) {
            if (view is Switch && view.isShown) switches += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        AppStart.texts(activity).forEach { println("  text: $it") }
        // first() throws if no switch is visible, which fails the test before any click.
        switches.first().performClick()
        Taps.settle(activity)
        AppStart.screenshot(activity, File("target/privacy-settings.png"))

        assertTrue(switches.first().isChecked)
        val definition = CswLauncher().getConsentDefinitions(activity).first()
        // Stays null if the failure callback runs or if no callback has run by the time of the
        // assert, and assertEquals then fails.
        var stored: ConsentStates? = null
        CswInterface.getConsentManager().fetchConsentStates(listOf(definition), object : FetchConsentsCallback {
            // Index 0 is the status of the one definition passed in the request.
            override fun onGetConsentsSuccess(statuses: List<ConsentDefinitionStatus>) { stored = statuses[0].consentState }
            override fun onGetConsentsFailed(error: ConsentError) {}
        })
        // Lets a callback that is delivered later run before stored is checked.
        Taps.settle(activity)
        assertEquals(ConsentStates.active, stored)

        val type = definition.types.first()
        // The service's reply is parsed as JSON, and its state field must read active for the user
        // u-1 that startedAndSignedIn signs in.
        assertEquals("active", JSONObject(consentServiceHolds(type, subject = "u-1")).getString("state"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
