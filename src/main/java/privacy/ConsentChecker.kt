package privacy

import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

/**
 * Which home countries need the user's consent before tracking starts, and whether that consent
 * is still outstanding. In China (the Tencent policy) analytics, crash logging and feedback wait
 * until the user has accepted the privacy policy and the terms on the splash screen.
 */
object ConsentChecker {
    private const val CONSENT_COUNTRY = "CN"

    /**
     * True when tracking in this home country may start only after consent.
     */
    fun isConsentRequired(homeCountry: String?): Boolean =
        homeCountry.equals(CONSENT_COUNTRY, ignoreCase = true)

    /**
     * True while the privacy policy or the terms of a consent country are not accepted yet.
     */
    fun needsConsent(preferences: SharedPreferencesHelper, homeCountry: String?): Boolean {
        if (!isConsentRequired(homeCountry)) return false
        val general = preferences.generalPreference
        return !general.privacyPolicyReadFlag || !general.termsAndConditionReadFlag
    }

    /**
     * True when the splash screen must ask for the privacy policy before it goes on.
     */
    fun check(preferences: SharedPreferencesHelper, homeCountry: String?): Boolean =
        needsConsent(preferences, homeCountry)
}
