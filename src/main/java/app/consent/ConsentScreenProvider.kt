/*
 * Decides which consent screens to show and builds each one through ConsentScreenFactory, backed
 * by its own handler. The onboarding flag is read once at construction, and init loads the pending
 * consent map only for onboarded users. Before onboarding, the personal screen always shows,
 * marketing shows outside China, and clickstream shows only when analyticsStatus is 2. After
 * onboarding, a screen also shows when its consent appears among the manager's pending sync
 * updates.
 */
package app.consent

import android.content.Context
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.chi.datamodel.ConsentDefinition
import consent.screens.ConsentDescription
import consent.screens.ConsentScreenFactory
import consent.screens.ConsentScreensData

class ConsentScreenProvider(
    private val context: Context,
    private val sharedPreferences: SharedPreferencesHelper,
    val consentManager: ZalvoriaConsentManager,
    private val coCoManager: CoCoManager,
    private val consentScreenDataDictionary: ConsentScreenFactory
) {

    private var consentMap: Map<Consent, ConsentDefinition>? = null
    /**
     * This val is evaluated once, so the provider does not see onboarding finish later in its
     * lifetime.
     */
    private val isOnboarded: Boolean = sharedPreferences.onboardingPreference.isOnboardingComplete()
    val consentManagerOache : ZalvoriaConsentManager
        get() = consentManager
    init {
        loadConsentMap()
    }

    private fun shouldShowPersonalScreen(): Boolean =
        if (isOnboarded) {
            hasConsent(Consent.PERSONAL)
        } else {
            true
        }

    /**
     * For example, country "cn" gives false at any onboarding state because the match ignores
     * case. Country "NL" gives true before onboarding, and after onboarding only if MARKETING is
     * pending.
     */
    fun shouldShowMarketingScreen(): Boolean {
        val isChinaCountry = isChinaCountry()
        var showMarketingScreen = !isChinaCountry
        if (!isChinaCountry && isOnboarded) {
            showMarketingScreen = hasConsent(Consent.MARKETING)
        }
        return showMarketingScreen
    }

    private fun isChinaCountry(): Boolean = sharedPreferences.generalPreference.countryCode.equals(CHINA, ignoreCase = true)

    private fun shouldShowClickstreamScreen(): Boolean {
        // Status 2 is the value PersonalConsentHandler.completeConsent writes after the personal
        // consent syncs.
        var showClickStreamScreen = sharedPreferences.onboardingPreference.analyticsStatus == 2
        if (!showClickStreamScreen && isOnboarded) {
            showClickStreamScreen = hasConsent(Consent.CLICKSTREAM)
        }
        return showClickStreamScreen
    }

    fun createPersonalScreen(): ConsentScreensData? =
        if (shouldShowPersonalScreen()) {
            PersonalConsentHandler(
                context,
                sharedPreferences,
                consentManager,
                coCoManager
            ).let {
                // Personal consent is rendered through the factory's brushing screen builder.
                consentScreenDataDictionary.createBrushingScreen(it)
            }
        } else null

    fun createClickstreamScreen(): ConsentScreensData? =
        if (shouldShowClickstreamScreen()) {
            ClickstreamConsentHandler(
                context,
                sharedPreferences,
                consentManager,
                coCoManager
            ).let {
                applyResearchDescription(consentScreenDataDictionary.createAnalyticsScreen(it))
            }
        } else null

    /**
     * After onboarding, this replaces the analytics screen's first description with the research
     * consent text. A null consentUIData leaves the data unchanged.
     */
    private fun applyResearchDescription(consentScreensData: ConsentScreensData): ConsentScreensData {
        if (isOnboarded) {
            consentScreensData.consentUIData?.description1 =
                ConsentDescription.Res(R.string.ONBG_RESEARCH_CONSENT_DESC)
        }
        return consentScreensData
    }

    private fun loadConsentMap() {
        // A user who is not onboarded leaves the map null, which makes hasConsent false for every
        // consent.
        consentMap = if (isOnboarded) consentManager.getConsentUpdatesToSync() else null
    }

    /**
     * Returns true only when the consent is a key of the pending map, whatever value it maps to.
     */
    private fun hasConsent(consent: Consent): Boolean {
        val consentMap = consentMap
        return consentMap?.keys?.any { it == consent } ?: false
    }

    companion object {
        private const val CHINA = "CN"
    }
}
