package app.insurance

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import app.support.startedAndSignedIn
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.payers.PayersConsentStore
import com.philips.cdp.ohc.tuscany.payers.home.PayersHomeRefreshFragment
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Job 12.12: a signed-in user enables the served program `twostep` on the payers link's code page
 * and accepts its phase-two consent as the consent page's Accept does; the consent notification's
 * alarm is set, and when it goes off the notification reminds of the consent still pending (its
 * served texts); tapped, it opens the program's home.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayerConsentNotificationTest {

    @Test(timeout = 300_000)
    fun acceptedPhaseTwoSchedulesTheReminderOfThePendingConsent() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val home = startedAndSignedIn()
        // The program's code entered on the payers link's code page enables it
        val payers = enterProgramCode(home, "twostep")
        assertEquals("twostep", PayersConfig.getEnabledConfiguration()?.programCode)
        AppStart.close(payers, home)

        // The phase-two consent accepted as the consent page's Accept does (its store handler)
        val phaseTwo = PayersConfig.getEnabledConfiguration()!!.consentDetails!!.single { it.consentType == "zilveren_kruis_phase_2" }
        var accepted: String? = null
        PayersConsentHandler(get(ZalvoriaConsentManager::class.java), get(CoCoManager::class.java), get(PayersConsentStore::class.java), phaseTwo)
            .syncConsent(true, { accepted = "ok" }, { accepted = "failed ${it.errorCode}" })
        Taps.await { accepted != null }
        assertEquals("ok", accepted)

        // A week on, its alarm goes off: the notification reminds of the consent still pending
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.getBundleExtra("com.philips.ohc.sonicpro.notification")
                ?.getString("notification_type") == "OS_NOTIFICATION_PAYERS_CONSENT"
        }.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        Taps.await { notifications.allNotifications.any { it.channelId == "grp_azul" } }
        val reminder = notifications.allNotifications.single { it.channelId == "grp_azul" }
        val title = reminder.extras.getCharSequence(Notification.EXTRA_TITLE)
        val text = reminder.extras.getCharSequence(Notification.EXTRA_TEXT)
        println("Notification: $title / $text")
        assertEquals("Your research consent is waiting", title)
        assertEquals("Answer Two Step Dental's research consent in the app.", text)

        // Tapped, it opens the program's home
        reminder.contentIntent.send()
        val opened = AppStart.follow(home)
        Taps.show(opened, "payer-consent-notification")
        assertTrue(opened is HomeActivity && opened !== home)
        assertTrue(Taps.shown(opened).any { it is PayersHomeRefreshFragment })
    }

    @Test(timeout = 300_000)
    fun aServedConsentWithoutTypeIsSkippedWhenConsentsAreRegistered() {
        val config = JSONObject(File("stubs/localbackend/remote-config.json").readText())
        config.put("payerConfiguration_notype", JSONObject("""{"programCode": "notype", "key": "notype_consent",
            "configType": "RETAIL", "isEnabled": true, "isConsentRequired": true, "consentDetails": [{"version": 1}]}"""))
        AppStart.backend.serve("remote-config.json", config.toString())
        startedAndSignedIn()
        // Fetched again: an earlier start in this class may have left the last template cached
        val remoteConfig = RemoteConfig.getOrCreate().apply { setMinimumFetchInterval(0) }
        Taps.await(3) { false }
        remoteConfig.fetchConfig()
        Taps.await { remoteConfig.getAllConfigs().containsKey("payerConfiguration_notype") }
        // The served consent has no type: it is skipped, not read as the first of its types
        assertTrue(PayersConsentStore().getConsentDefinitions().any { it.types.isEmpty() })
        PayersConsentStore().registerConsents()
    }

    @After
    fun stopApp() {
        AppStart.backend.serve("remote-config.json", null)
        stopKoin()
    }
}
