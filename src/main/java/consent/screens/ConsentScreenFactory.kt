/*
 * Builds the consent screen descriptors for analytics, marketing and brushing guidance. Each one
 * wraps a ConsentScreenUIData holding string resource ids, a literal image id and a detail
 * fragment class, together with the ConsentStoreHandler the caller passes in. Only the marketing
 * builder takes variable input, and the other two always return the same content. isAccepted and
 * priority keep their defaults in all three.
 */
package consent.screens

import androidx.fragment.app.Fragment
import app.consent.ConsentStoreHandler
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.AnalyticsNoticeFragment
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.PrivacyDetailsFragment
import com.philips.ohc.sonicpro.R

/**
 * Keeps no state, and each call returns a new ConsentScreensData. Only brushing guidance is marked
 * non-optional.
 */
class ConsentScreenFactory {

    // imageID values are drawable resource ids
    fun createAnalyticsScreen(consentStoreHandler: ConsentStoreHandler) = ConsentScreensData(
        consentUIData = ConsentScreenUIData(
            title = R.string.ONBG_ANALYTICS_TITLE,
            description1 = ConsentDescription.EmptyDescription,
            description2 = ConsentDescription.Res(R.string.ANALYTICS_CONSENT_DESCRIPTION),
            imageID = 2131230852,
            detailFragment = AnalyticsNoticeFragment::class.java
        ),
        isOptional = true,
        consentStoreHandler = consentStoreHandler
    )

    fun createMarketingScreen(
        consentLanguageVersion: String?,
        consentStoreHandler: ConsentStoreHandler
    ): ConsentScreensData {
        // A blank value counts as absent: null or "  " falls back to the
        // ONBG_MARKETING_CONSENT_DESC_1 resource, while "Receive offers" becomes Raw("Receive
        // offers").
        val description1 = if (!consentLanguageVersion.isNullOrBlank()) {
            ConsentDescription.Raw(consentLanguageVersion)
        } else {
            ConsentDescription.Res(R.string.ONBG_MARKETING_CONSENT_DESC_1)
        }

        // Only this screen turns on isReconsiderMessageDisplayed.
        return ConsentScreensData(
            consentUIData = ConsentScreenUIData(
                title = R.string.ONBG_MARKETING_CONSENT_TITLE,
                description1 = description1,
                description2 = ConsentDescription.Res(R.string.ONBG_MARKETING_CONSENT_DESC_2),
                imageID = 2131232085,
                detailFragment = Fragment::class.java
            ),
            isOptional = true,
            consentStoreHandler = consentStoreHandler,
            isReconsiderMessageDisplayed = true
        )
    }

    /**
     * Brushing guidance is the one mandatory screen, and its first description is the privacy text
     * resource.
     */
    fun createBrushingScreen(consentStoreHandler: ConsentStoreHandler) = ConsentScreensData(
        consentUIData = ConsentScreenUIData(
            title = R.string.BRUSHING_GUIDANCE_TITLE,
            description1 = ConsentDescription.Res(R.string.BRUSHING_CONSENT_PRIVACY_DESC) ,
            description2 = ConsentDescription.Res(R.string.BRUSHING_GUIDANCE_CONSENT),
            imageID = 2131232292,
            detailFragment = PrivacyDetailsFragment::class.java
        ),
        isOptional = false,
        consentStoreHandler = consentStoreHandler
    )
}
