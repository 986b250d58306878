/*
 * Runs product registration for a signed-in user whose handle is already stored: the last tab, My
 * products, the register entry, the product picked by its model name, then Continue to the
 * registration page. Register is tapped once with PRUiHelper's user data interface removed and
 * once with it restored. After the first tap the Register button must still be enabled, and the
 * second must end on the registered message.
 */
package app.support

import android.app.Application
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.start.AppStart
import app.start.AppStartRunner
import app.start.FirmwareOfferStartTest
import app.start.Taps
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.prodreg.fragments.ProdRegRegistrationFragment
import com.philips.cdp.prodreg.launcher.PRUiHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Job 13.3: a signed-in user with a stored handle registers it from My products: the product list
 * of the handle's CTN, the registration page, and Register, which the local backend's product
 * registration service takes.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ProductRegistrationStartTest {

    @Test
    fun myProductsRegistersTheHandle() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Stores the handle through FirmwareOfferStartTest's helper, so My products has a device
        // to offer.
        FirmwareOfferStartTest.storeHandle("1.0.0 100")
        // The family and model name that pairing stored for the handle (Shanghai)
        SharedPreferencesHelper.getInstance(app).onboardingPreference.devicesOnboarded = 4
        // The model name is the same string resource that is tapped in the product list below, so
        // the two must stay equal.
        SharedPreferencesHelper.getInstance(app).onboardingPreference.deviceModelName = app.getString(R.string.ONBG_DIAMOND_CONNECTED)
        // Writing the pim_user details before launch makes the app start signed in; the JSON
        // matches the one startedAndSignedIn writes.
        app.getSharedPreferences("pim_user", 0).edit().putString("details",
            """{"uuid":"u-1","email":"ann@example.com","given_name":"ann","access_token":"a-1","id_token":"i-1"}""").commit()
        val home = AppStart.launch()
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        // The tab is picked by the index tabCount - 1, so the test does not rely on how many tabs
        // there are.
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        AppStart.follow(home)
        Screen.tap(home, "My products")
        Taps.settle(home)
        home.findViewById<View>(R.id.register_your_product).performClick()
        Taps.settle(home)
        println("Products: ${Screen.texts(home)} ${Taps.shown(home).map { it.javaClass.simpleName }}")
        AppStart.screenshot(home, File("target/register-list.png"))

        Screen.tap(home, app.getString(R.string.ONBG_DIAMOND_CONNECTED))
        Taps.settle(home)
        Screen.tap(home, "Continue")
        Taps.settle(home)
        println("Registration: ${Screen.texts(home)} ${Taps.shown(home).map { it.javaClass.simpleName }}")
        assertTrue(Taps.shown(home).any { it is ProdRegRegistrationFragment })
        // Signed out, Register fails and stays enabled for another try
        val user = PRUiHelper.getInstance().userDataInterface
        PRUiHelper.getInstance().userDataInterface = null
        Screen.tap(home, "Register")
        Taps.settle(home)
        PRUiHelper.getInstance().userDataInterface = user
        // single() also requires exactly one Register button on screen, not just an enabled one.
        assertTrue(Screen.shown(home).filterIsInstance<Button>().single { it.text.toString() == "Register" }.isEnabled)
        Screen.tap(home, "Register")
        Taps.settle(home)
        val texts = Screen.texts(home)
        println("Registered: $texts")
        AppStart.screenshot(home, File("target/register-done.png"))
        // The message is read from the screen's texts after the local backend's registration
        // service has answered.
        assertTrue("Your product is registered" in texts)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
