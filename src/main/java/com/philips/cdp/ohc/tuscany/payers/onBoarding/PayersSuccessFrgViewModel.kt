package com.philips.cdp.ohc.tuscany.payers.onBoarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.InsuranceViewModelContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.launch

/**
 * Content of the payer onboarding success screen: loadContent names the Contentful entry and
 * fetchData fetches it in the stored Contentful locale. A missing entry posts nothing.
 */
class PayersSuccessFrgViewModel(
    private val insuranceViewModelContainer: InsuranceViewModelContainer,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : BaseViewModel() {

    private val contentData = MutableLiveData<DpContent>()
    private var contentKey: String? = null

    fun getContentData(): MutableLiveData<DpContent> = contentData

    fun loadContent(contentKey: String) {
        this.contentKey = contentKey
    }

    fun fetchData() {
        val key = contentKey ?: return
        viewModelScope.launch {
            val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb
            insuranceViewModelContainer.fetchContent(key, locale)?.let { contentData.value = it }
        }
    }
}
