package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.strategy

import app.consent.ConsentScreenProvider

import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.plf.PlfCatk
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.ConsentDataProvider
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentsStoreHandlerCreator
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.pif.DataInterface.USR.enums.Error
import com.philips.platform.pif.chi.datamodel.ConsentDefinition
import com.philips.platform.pif.chi.datamodel.ConsentDefinitionStatus
import com.philips.platform.pif.chi.datamodel.ConsentStates

import consent.screens.ConsentScreensData

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * This class is responsible for fetching all the consents (Personal, Marketing, Payer)and shows relevant screens
 * @param consentDataProvider : ConsentDataProvider object
 * @param consentStoreHandlerCreator : ConsentScreenProvider object to handle consent states and screens
 * @param payersConsentsStoreHandlerCreator : PayersConsentsStoreHandlerCreator object
 * @param sharedPreferencesHelper : SharedPreferencesHelper object
 * @param plfCatk : PlfCatk object
 * @param coCoManager : CoCoManager object
 *
 * */
internal open class UserPrivacyStrategy(
    private val consentDataProvider: ConsentDataProvider,
    private val consentStoreHandlerCreator: ConsentScreenProvider,
    private val payersConsentsStoreHandlerCreator: PayersConsentsStoreHandlerCreator,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val plfCatk: PlfCatk,
    private val coCoManager: CoCoManager
): PrivacyStrategy {
    /**
     * Set only from a successful consent fetch; stays false when the fetch is skipped, so
     * marketing is then requested based on the toggle and screen check alone.
     */
    private var marketingConsentActive = false
    /**
     * True only when the personal consent came back active; it also sets whether the data restore
     * UI counts as displayed.
     */
    private var dataRestoreConsentActive = false

    /**
     * This function will check if marketing consent is enabled and returns true is required otherwise returns false
     * @return Boolean
     * */
    fun shouldRequestMarketing() = isConsentEnabled(Consent.MARKETING) && !marketingConsentActive && consentStoreHandlerCreator.shouldShowMarketingScreen()

    /**
     * This function handles data restore consent status
     * @param consentDefinitionStatus : ConsentDefinitionStatus object from consent status response
     */
    private fun handleDataRestoreConsent(consentDefinitionStatus: ConsentDefinitionStatus) {
        TuscanyLog.v("UserPrivacyStrategy", "disableDataRestore : ..")
        dataRestoreConsentActive = consentDefinitionStatus.consentState == ConsentStates.active
        // A personal consent that is not active marks the data restore UI as already displayed.
        sharedPreferencesHelper.onboardingPreference.isDataRestoreUiDisplayed = !dataRestoreConsentActive
    }

    /**
     * This is entry point function for executing all consent strategy.
     * It checks whether onboarding is completed or not and creates User privacy screens list
     * @return list of ConsentScreensData
     * */
    override suspend fun execute(): List<ConsentScreensData> {
        TuscanyLog.d("UserPrivacyStrategy", "execute : ")
        // Consents are fetched only before onboarding completes; afterwards the screen list is
        // built without refreshing the flags above.
        if (!sharedPreferencesHelper.onboardingPreference.isOnboardingComplete()) {
            // A fetch failure throws out of execute, so no screen list is returned in that case.
            fetchUserConsents()
        }
        return getPrivacyConsentList()
    }

    /**
     * This function fetches the user consent states from the backend and get the consent states
     * @return true once the consent states are fetched, throws if fetching fails
     * */
    suspend fun fetchUserConsents(): Boolean = suspendCancellableCoroutine<Boolean> { continuation ->
        TuscanyLog.d("UserPrivacyStrategy", "fetchUserConsents  : ... ")
        // Bridges the callback API into a suspend call; every path below resumes the continuation
        // exactly once, either with true or with an exception.
        plfCatk.fetchConsentStates(
            buildConsentDefinitions(),
            onSuccess = {
                onGetConsentsSuccess(it)
                continuation.resume(true)
            },
            onFail = {
                when (it.errorCode) {
                    // Error code 4 triggers a token refresh, but both refresh outcomes still fail
                    // this call; the fetch is not retried here.
                    4 -> {
                        coCoManager.refreshPimAndSetJanrainToken(
                            onSuccess = {
                                continuation.resumeWithException(Exception(it.error.toString()))
                            },
                            onFailure = {
                                continuation.resumeWithException(Exception(it.error.toString()))
                            }
                        )
                    }

                    else -> {
                        continuation.resumeWithException(Exception(it.error.toString()))
                    }
                }
            }
        )

    }

    /**
     * This function builds the consent definitions for personal, marketing, and payer-related consents.
     * @return  the ConsentDefinition objects to register.
     */
    private fun buildConsentDefinitions(): MutableList<ConsentDefinition> {
        val consentDefinitions = mutableListOf<ConsentDefinition>()
        // Personal consent is always requested; marketing is requested only when its feature
        // toggle is on.
        consentDefinitions.add(Consent.PERSONAL.consentDefination)
        if (isConsentEnabled(Consent.MARKETING)) {
            consentDefinitions.add(Consent.MARKETING.consentDefination)
        }
        // Payer definitions go after personal and marketing.
        consentDefinitions.addAll(getPayerConsentDefinitions())
        return consentDefinitions
    }

    /**
     * This function fetches the list of privacy consent screens based on the user's consent states.
     *
     * @return List of ConsentScreensData for the relevant consent screens.
     */
    open suspend fun getPrivacyConsentList(): List<ConsentScreensData> {
        TuscanyLog.d("UserPrivacyStrategy", "getPrivacyConsentList : ")
        val screenList = mutableListOf<ConsentScreensData>()

        // The screen order is marketing, personal, payer screens, then clickstream; any provider
        // returning null is skipped.
        if (shouldRequestMarketing()) {
            consentDataProvider.parseMarketingConsentLatestData()?.let {
                screenList.add(it)
            }
        }

        consentStoreHandlerCreator.createPersonalScreen()?.let {
            screenList.add(it)
        }

        payersConsentsStoreHandlerCreator.getPayerConsentsForSession()?.let {
            screenList.addAll(it)
        }

        consentStoreHandlerCreator.createClickstreamScreen()?.let {
            screenList.add(it)
        }
        return screenList
    }

    /**
     * This function fetches the payers consents and returns consent definitions for those consents that are enabled.
     * @return A list of ConsentDefinition for payer consents that are enabled.
     */
    private fun getPayerConsentDefinitions(): MutableList<ConsentDefinition> {
        val consentDefinitions = mutableListOf<ConsentDefinition>()
        addConsentIfEnabled(Consent.BCBS_CONSENT, consentDefinitions)
        addConsentIfEnabled(Consent.DELTADENTAL, consentDefinitions)
        addConsentIfEnabled(Consent.HENRY_SCHEIN, consentDefinitions)
        // Store definitions are appended after the three toggled payers without removing
        // duplicates.
        consentDefinitions.addAll(payersConsentsStoreHandlerCreator.payersConsentStore.getConsentDefinitions())
        return consentDefinitions
    }

    /**
     * This function checks if the specified consent is enabled based on the feature toggles.
     * @param consent The consent to check.
     * @return true if the consent is enabled, false otherwise.
     */
    fun isConsentEnabled(consent: Consent): Boolean {
        // The first type string is the feature-toggle key; an empty types list or a non-String
        // entry throws here.
        val consentId = consent.consentDefination.types[0] as String
        val featureToggles = consentStoreHandlerCreator.consentManager.featureToggles
        // A missing key or any value other than true counts as disabled.
        return featureToggles.containsKey(consentId) && featureToggles[consentId] == true
    }

    /**
     * This function adds a consent definition to the provided list if the corresponding consent is enabled.
     * @param consent The consent to check and add.
     * @param consentDefinitions The list to which the consent definition will be added if enabled.
     */
    private fun addConsentIfEnabled(consent: Consent, consentDefinitions: MutableList<ConsentDefinition>) {
        if (isConsentEnabled(consent)) {
            consentDefinitions.add(consent.consentDefination)
        }
    }

    /**
     * This function processes the consent status and updates the state and preferences accordingly.
     * @param consentDefinitionStatus List of ConsentDefinitionStatus objects representing the status of each consent.
     */
    private fun onGetConsentsSuccess(consentDefinitionStatus: List<ConsentDefinitionStatus>?) {
        consentDefinitionStatus?.let {
            for (consentStatus in it) {
                TuscanyLog.v("UserPrivacyStrategy", "onGetConsentsSuccess : ${consentStatus.consentState}")
                // The status is dispatched on its first type; any type not matched below is
                // treated as a generic payer consent.
                val consentType = consentStatus.consentDefinition.types[0] as String
                when (consentType) {
                    Consent.PERSONAL.consentDefination.types[0] -> handleDataRestoreConsent(consentStatus)
                    Consent.BCBS_CONSENT.consentDefination.types[0] -> handleBcbsConsent(consentStatus)
                    Consent.HENRY_SCHEIN.consentDefination.types[0] -> handleHsConsent(consentStatus)
                    Consent.DELTADENTAL.consentDefination.types[0] -> handleDdConsent(consentStatus)
                    Consent.MARKETING.consentDefination.types[0] -> handleMarketingConsent(consentStatus)
                    else -> handlePayerConsent(consentStatus)
                }
            }
        }
    }

    /**
     * This function handles the DELTADENTAL payer consent status and updates the preferences accordingly.
     * @param consentDefinitionStatus The status of the payer consent.
     */
    private fun handleDdConsent(consentDefinitionStatus: ConsentDefinitionStatus) {
        TuscanyLog.v("UserPrivacyStrategy", "handleDDConsent : ..")
        // An inactive state is not written, so any previously stored value is kept. The state is
        // stored as its enum ordinal, so reordering ConsentStates would change what stored values
        // mean.
        if (consentDefinitionStatus.consentState != ConsentStates.inactive) {
            sharedPreferencesHelper.consentPreference.setDeltaLordaLinState(consentDefinitionStatus.consentState.ordinal)
        }
    }

    /**
     * This function handles the HENRY_SCHEIN payer consent status and updates the preferences accordingly.
     * @param consentDefinitionStatus The status of the payer consent.
     */
    private fun handleHsConsent(consentDefinitionStatus: ConsentDefinitionStatus) {
        TuscanyLog.v("UserPrivacyStrategy", "handleHsConsent : ..")
        // Same rule as Delta Dental: inactive leaves the stored value unchanged, and anything else
        // is stored as an ordinal.
        if (consentDefinitionStatus.consentState != ConsentStates.inactive) {
            sharedPreferencesHelper.consentPreference.setHsConsentState(consentDefinitionStatus.consentState.ordinal)
        }
    }

    /**
     * This function handles the BCBS_CONSENT payer consent status and updates the preferences accordingly.
     * @param consentDefinitionStatus The status of the payer consent.
     */
    private fun handleBcbsConsent(consentDefinitionStatus: ConsentDefinitionStatus) {
        TuscanyLog.v("UserPrivacyStrategy", "handleBcbsConsent : ..")
        // Same rule as the other payers: inactive is skipped, and anything else is stored as an
        // ordinal.
        if (consentDefinitionStatus.consentState != ConsentStates.inactive) {
            sharedPreferencesHelper.consentPreference.setBcbsConsentState(consentDefinitionStatus.consentState.ordinal)
        }
    }

    /**
     * This function handles the marketing consent status and syncs it if active.
     * @param consentDefinitionStatus The status of the marketing consent.
     */
    private fun handleMarketingConsent(consentDefinitionStatus: ConsentDefinitionStatus) {
        TuscanyLog.v("UserPrivacyStrategy", "handleMarketingConsent : ..")
        // Also read by shouldRequestMarketing; an active consent suppresses the marketing screen.
        marketingConsentActive = consentDefinitionStatus.consentState == ConsentStates.active
        if (marketingConsentActive) {
            // Remarketing is tracked only for an active consent; an inactive one triggers no
            // status fetch.
            syncMarketingConsent()
        }
    }

    /**
     * This function handles the Payer consent status and updates the preferences accordingly.
     * @param consentDefinitionStatus The status of the Payer consent.
     */
    private fun handlePayerConsent(consentDefinitionStatus: ConsentDefinitionStatus) {
        TuscanyLog.v(
            "UserPrivacyStrategy", "handlePayerConsent : ${
                consentDefinitionStatus.consentDefinition.types[0]
            }"
        )
        if (consentDefinitionStatus.consentState != ConsentStates.inactive) {
            TuscanyLog.v(
                "UserPrivacyStrategy",
                "handlePayerConsent : state ${consentDefinitionStatus.consentState}"
            )
            // The key is the consent's first type string, and the value is the state ordinal;
            // inactive states never overwrite it.
            sharedPreferencesHelper.preferenceStorage.putInt(
                consentDefinitionStatus.consentDefinition.types[0] as String,
                consentDefinitionStatus.consentState.ordinal
            )
        }
    }

    /**
     * This function fetches the marketing consent status and tracks the remarketing action
     */
    private fun syncMarketingConsent() {
        // Runs after the consent fetch has already resumed; its result only affects analytics, and
        // its errors are dropped.
        coCoManager.plfPim.fetchMarketingConsentStatus(::trackRemarketingAction, ::onMarketingConsentError)
    }

    /**
     * This function tracks the remarketing action based on the consent status
     * @param optIn Boolean value indicating if the user has opted in for marketing.
     */
    private fun trackRemarketingAction(optIn: Boolean) {
        AnalyticsTracker.trackAction(
            if (optIn) "remarketingOptin" else "remarketingOptout")
    }

    /**
     * This function ignores errors from fetching the marketing consent status
     * @param error Us error object representing the error
     * */
    private fun onMarketingConsentError(error: Error) {
    }

    companion object
}
