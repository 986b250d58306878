/*
 * Looks up a service URL through ProductConfigUtils and publishes it as UrlData with its service
 * id and title resource. When tracking is on, it records in shared preferences that the privacy
 * notice or the terms were opened.
 */
package com.philips.cdp.ohc.tuscany

import androidx.lifecycle.MutableLiveData
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.urls.UrlData

class OpenUrlViewModel(private val sharedPreferencesHelper: SharedPreferencesHelper) : BaseViewModel() {

    var urlLiveData = MutableLiveData<UrlData?>()
        private set

    fun fetchUrl(
        serviceId: String,
        titleStrId: Int = 0,
        defaultUrl: String? = "https://www.brand.example",
        trackServiceId: Boolean = true
    ) {
        ProductConfigUtils.getProductUrl(serviceId, { url ->
            urlLiveData.value = UrlData(serviceId, url!!, titleStrId)
            // The flags are written only inside the lookup callback, so they change only once a
            // URL has been published.
            if (trackServiceId) {
                updateReadFlags(serviceId)
            }
        }, defaultUrl)
    }

    /**
     * Service ids other than these two leave both flags untouched.
     */
    private fun updateReadFlags(serviceId: String) {
        when {
            serviceId == "privacy.notice" -> {
                setPrivacyPolicyRead(true)
            }
            serviceId == "terms.condition" -> {
                setTermsAndConditionRead(true)
            }
        }
    }

    fun setPrivacyPolicyRead(flag: Boolean) {
        sharedPreferencesHelper.generalPreference.privacyPolicyReadFlag = flag
    }

    fun setTermsAndConditionRead(flag: Boolean) {
        sharedPreferencesHelper.generalPreference.termsAndConditionReadFlag = flag
    }
}
