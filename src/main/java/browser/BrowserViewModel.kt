/*
 * Builds the list of unread pages from two preference flags, privacy notice first and terms
 * second, and publishes it; accepting sets both flags.
 */
package browser

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R

class BrowserViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : ViewModel() {

    val browserModels = MutableLiveData<ArrayList<BrowserModel>>()

    fun loadModels() {
        val list = arrayListOf<BrowserModel>()
        if (!sharedPreferencesHelper.generalPreference.privacyPolicyReadFlag) {
            list.add(BrowserModel("privacy.notice", R.string.ABT_PRIVACY_NOTICE))
        }
        if (!sharedPreferencesHelper.generalPreference.termsAndConditionReadFlag) {
            list.add(BrowserModel("terms.condition", R.string.ABT_TERMS_OF_USE))
        }
        // setValue must run on the main thread, and an empty list is published when both flags are
        // already set.
        browserModels.setValue(list)
    }

    /**
     * Both flags are set together, so the next loadModels publishes an empty list.
     */
    fun acceptPrivacyAndTerms() {
        sharedPreferencesHelper.generalPreference.privacyPolicyReadFlag = true
        sharedPreferencesHelper.generalPreference.termsAndConditionReadFlag = true
    }
}
