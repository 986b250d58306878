/*
 * Supports the account-deletion flow: whether deletion is allowed, profile fields for display,
 * logout, user-detail refresh and analytics events. A stored "CN" country code switches the
 * contact field, its label and the offline deletion path. Results arrive through callbacks, and
 * the config and Dart work runs in viewModelScope, so it is cancelled when the view model is
 * cleared. Profile getters read coCoManager.plfPim, while logout and detail fetching use the
 * injected plfPim.
 */
package app.account

import androidx.lifecycle.viewModelScope
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisableSetUpHelper
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim
import com.philips.cdp.ohc.tuscany.config.MapConfigProvider
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R

class DeleteAccountViewModel internal constructor(
    private var coCoManager: CoCoManager,
    private var sharedPreferencesHelper: SharedPreferencesHelper,
    private var applicationCache: ApplicationCache,
    private var plfPim: PlfPim,
    private var generalConfig: MapConfigProvider,
    private val dartDisableSetUpHelper: DartDisableSetUpHelper,
) : BaseViewModel() {

    private fun isChinaRegion(): Boolean {
        val currentCountryCode = sharedPreferencesHelper.generalPreference.countryCode
        return currentCountryCode.equals("CN", ignoreCase = true)
    }

    /**
     * For a China user with no connection, the callback runs at once with a stored flag. Everyone
     * else goes through the remote config fetch, even when offline.
     */
    fun requestDeleteAccount(callback: (Boolean) -> Unit) {
        if (isChinaRegion() && !isInternetAvailable()) {
            callback(sharedPreferencesHelper.generalPreference.deleteAccountForChinaOffline)
            return
        }
        // Only a value that is exactly Boolean true under "deleteAccount" allows deletion; a
        // missing key or a string "true" yields false.
        generalConfig.fetchConfigMap(viewModelScope) { item ->
            callback(item["deleteAccount"] == true)
        }
    }

    fun launchDartSetUp() {
        dartDisableSetUpHelper.dartDisableSkill(
            viewModelScope,
            coCoManager,
            sharedPreferencesHelper.dartPreference.dartHandleModel
        )
    }

    fun loadUserDetails(onFetchComplete: () -> Unit) {
        // Success and failure both call onFetchComplete, so callers learn only that the fetch
        // ended, not whether it succeeded.
        plfPim.fetchUserDetails({ onFetchComplete() }, { onFetchComplete() })
    }

    fun isDeleteRequested(): Boolean = coCoManager.plfPim.getDeleteStatus()

    fun getPhoneOrEmailLabelResId(): Int = when {
        isChinaRegion() -> R.string.USR_DLS_Phonenumber_Label_Text
        else -> R.string.DP_EMAIL
    }

    fun getFamilyName(): String = coCoManager.plfPim.familyName.orEmpty()
    fun getUserName(): String = coCoManager.plfPim.name.orEmpty()

    /**
     * Returns the raw value, which may be null, unlike getFamilyName and getUserName, which map
     * null to "".
     */
    fun getContactInfo() = if (isChinaRegion()) {
        coCoManager.plfPim.mobileNumber
    } else {
        coCoManager.plfPim.email
    }

    fun isLoggedIn(): Boolean = TuscanyUtils.isUserLoggedIn()

    fun logOut(onUserLoggedOutSuccess: () -> Unit, onUserlLoggedOutFail: () -> Unit) {
        plfPim.logOut({ onUserLoggedOutSuccess() }, { onUserlLoggedOutFail() })
    }

    fun trackDeleteAccountSuccess() {
        AnalyticsTracker.trackAction("sendData", "specialEvents", "deleteAccountSuccess")
    }

    fun trackManageAccount() {
        AnalyticsTracker.trackAction("sendData", "specialEvents", "manageAccount")
    }
}
