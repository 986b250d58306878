package com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.AppKoinModules
import com.google.firebase.FirebaseApp
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The consent manager as the app gets it from its Koin modules and initialises it (CoCoManagerImpl):
 * the country's products configuration decides which consents are on and which changed since the
 * stored consent version.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZalvoriaConsentManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs get() = SharedPreferencesHelper.getInstance(context)
    private val bundledConsents = listOf("device", "personal", "moment", "coaching", "thirdParty", "clickStream")

    private fun managerFor(country: String, storedVersion: Int): ZalvoriaConsentManager {
        prefs.generalPreference.countryCode = country
        prefs.consentPreference.setConsentCurrentVersion(storedVersion)
        val manager = AppKoinModules.dependencies.zalvoriaConsents
        manager.init(context)
        return manager
    }

    @Before
    fun startKoin() {
        // on a device the manifest's Firebase provider does this before the app starts
        FirebaseApp.initializeApp(context)
        AppKoinModules.createKoinApplication(context)
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun germanConfigurationEnablesItsConsentsAndListsThoseChangedSinceVersionOne() {
        val manager = managerFor("DE", 1)

        assertTrue(manager.isRemoteConfigConsentEnabled)
        assertEquals(bundledConsents.associateWith { true }, manager.featureToggles)
        val updates = manager.getConsentUpdatesToSync()!!
        assertEquals(
            setOf(Consent.DEVICE, Consent.PERSONAL, Consent.MOMENT, Consent.COACHING, Consent.THIRDPARTY, Consent.CLICKSTREAM),
            updates.keys
        )
        assertEquals(listOf("clickStream"), updates[Consent.CLICKSTREAM]!!.types)
        // pending updates keep the stored version, so they come back until synced
        assertEquals(1, prefs.consentPreference.getConsentCurrentVersion(3))
    }

    @Test
    fun laterStoredVersionsLeaveOnlyNewerConsentsAndCountriesWithoutFileUseUs() {
        val manager = managerFor("FR", 2)
        // the US file also turns on the dental partners' and the insurer's consents
        assertEquals((bundledConsents + listOf("delta_dental", "henry_schein", "onvz")).associateWith { true }, manager.featureToggles)
        assertEquals(setOf(Consent.CLICKSTREAM), manager.getConsentUpdatesToSync()!!.keys)

        // at or past the latest version nothing is listed, and the latest version is stored
        prefs.consentPreference.setConsentCurrentVersion(4)
        assertNull(manager.getConsentUpdatesToSync())
        assertEquals(3, prefs.consentPreference.getConsentCurrentVersion(0))
    }
}
