/*
 * Loads what a consent screen needs by running two lookups at once, marketing consent data from
 * the provider and a list of payer consent definitions, then posting both together as one LiveData
 * value. Each payer group's consent details that carry a content model become definitions, with
 * title and description fetched by content id and the stored locale. Callers start loading with
 * fetchViewContent and observe getCombinedConsentData.
 */
package com.philips.cdp.ohc.tuscany.gdpr

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.gdpr.csw2.ConsentDefinition2
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.ConsentDataProvider
import com.philips.cdp.ohc.tuscany.payers.PayersConsentStore
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.InsuranceViewModelContainer
import com.philips.cdp.ohc.tuscany.payers.insurance.ConsentDetails
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.pif.chi.datamodel.ConsentStates
import consent.screens.ConsentScreensData
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PermissionLoadViewModel(
    private val consentDataProvider: ConsentDataProvider,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val insuranceViewModelContainer: InsuranceViewModelContainer,
    private val payersConsentStore: PayersConsentStore
) : ViewModel() {

    val combinedConsentData = MutableLiveData<CombinedConsentData>()

    data class CombinedConsentData(
        val apiData: ConsentScreensData?,  // From consentDataProvider.parseMarketingConsentLatestData()
        val enumData: List<ConsentDefinition2>    // From getConsentDefinitions()
    )

    companion object {
        private const val TAG = "PermissionLoadFragmentViewModel"
    }

    /**
     * Returns null only when the detail has no content model. A missing content id or a null fetch
     * result still yields a definition, with a null title and description.
     */
    private suspend fun fetchContent(consentDetails: ConsentDetails): ConsentDefinition2? {
        val contentfulModel = consentDetails.payersContentFulModel ?: return null
        TuscanyLog.v(TAG, "fetchContent consentType ${consentDetails.consentType}")
        val content = contentfulModel.contentfulId?.let { fetchContentfulData(it) }
        return payersConsentStore.createConsentDefinition(
            consentDetails.consentType,
            content?.title,
            content?.description,
            consentDetails.version
        )
    }

    private suspend fun getConsentDefinitions(): List<ConsentDefinition2> {
        val tempList = mutableListOf<ConsentDefinition2>()
        // Groups and details are walked in order, so the list keeps the first occurrence of each
        // definition in group order.
        payersConsentStore.getPayerConsentGroups().forEach { insuranceConfig ->
            insuranceConfig.consentDetails?.forEach { consentDetails ->
                fetchContent(consentDetails)?.let { consentDefinition ->
                    val storedConsentStatus = sharedPreferencesHelper.getPreferenceStorage()
                        .getInt(consentDetails.consentType, ConsentStates.inactive.ordinal)
                    // contains relies on ConsentDefinition2 equality, so a definition already
                    // added by an earlier group is skipped rather than listed twice.
                    if (!tempList.contains(consentDefinition) &&
                        isConsentVisible(consentDetails.consentType, storedConsentStatus)) {
                        tempList.add(consentDefinition)
                    }
                }
            }
        }
        TuscanyLog.v(TAG, "fetchViewContent size ${tempList.size}")
        return tempList
    }

    private suspend fun fetchContentfulData(id: String): DpContent? {
        return insuranceViewModelContainer.fetchContent(
            id,
            sharedPreferencesHelper.contentfulPreference.localeForVaultDb
        )
    }

    /**
     *  Allows a consent if it is the personal consent type
     *  or its stored state is not inactive.
     */
    fun isConsentVisible(consentType: String?, consentState: Int): Boolean {
        // A consent with no stored state reads as the inactive ordinal and is hidden unless it is
        // the personal type. For example, a non-personal type stored as inactive returns false,
        // while the personal type returns true for any state.
        return consentType == Consent.PERSONAL.types[0] || consentState != ConsentStates.inactive.ordinal
    }

    fun fetchViewContent() {
        viewModelScope.launch {
            // Both lookups start before either is awaited, so they run concurrently. Observers get
            // a single value only after both have finished.
            val apiDeferred = async { consentDataProvider.parseMarketingConsentLatestData() }
            val enumDeferred = async { getConsentDefinitions() }

            val combinedData = CombinedConsentData(apiDeferred.await(), enumDeferred.await())
            combinedConsentData.postValue(combinedData)
        }
    }

    fun getCombinedConsentData(): LiveData<CombinedConsentData> = combinedConsentData
}
