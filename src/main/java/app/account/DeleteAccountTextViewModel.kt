/*
 * Picks the deletion-notice text for DeleteAccountInfoFragment. The text depends on whether the
 * stored country code is "CN", and the contact value is the email or mobile number from
 * coCoManager.plfPim, with null mapped to "".
 */
package app.account

import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R

class DeleteAccountTextViewModel(
    private val coCoManager: CoCoManager,
    private var sharedPreferencesHelper: SharedPreferencesHelper,
) : BaseViewModel() {
    private fun isChinaRegion(): Boolean {
        val currentCountryCode = sharedPreferencesHelper.generalPreference.countryCode
        // Case is ignored, so "cn" and "Cn" also select the China text.
        return currentCountryCode.equals("CN", ignoreCase = true)
    }

    fun getDeleteAccountTextResId(): Int =
        when {
            isChinaRegion() -> R.string.DELETE_ACCOUNT_TEXT_CHINA
            else -> R.string.DELETE_ACCOUNT_TEXT
        }

    fun getContactInfo(): String = coCoManager.plfPim.emailOrMobileNumber.orEmpty()
}
