/*
 * Loads a content entry by key on the view model's coroutine scope and publishes it through a
 * LiveData, using the locale stored in the content preferences. It also exposes the content config
 * of whichever payers configuration is enabled.
 */
package com.philips.cdp.ohc.tuscany.payers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.InsuranceViewModelContainer
import com.philips.cdp.ohc.tuscany.payers.insurance.InsuranceContentConfig
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import kotlinx.coroutines.launch

open class InsuranceContentFulViewModel(
    private val insuranceViewModelContainer: InsuranceViewModelContainer,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : BaseViewModel() {

    private val contentLiveData = MutableLiveData<DpContent>()

    fun getContentLiveData(): MutableLiveData<DpContent> = contentLiveData

    fun getPayersConfig(): InsuranceContentConfig? {
        return PayersConfig.getEnabledConfiguration()?.getContentConfig()
    }

    fun fetchContent(contentIdKey: String?) {
        viewModelScope.launch {
            // A null key skips the fetch entirely, and a null result leaves the LiveData
            // untouched, so observers only ever receive a successfully loaded entry.
            val content = contentIdKey?.let {
                val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb
                insuranceViewModelContainer.fetchContent(it, locale)
            }
            content?.let { contentLiveData.value = it }
        }
    }
}
