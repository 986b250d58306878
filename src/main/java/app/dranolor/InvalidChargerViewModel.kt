/*
 * Serves the invalid-charger warning screen: it answers whether customer care may be opened and
 * whether the stored country is Japan, records whether the invalid-charger notification is marked
 * as fired, and moves the brushing session into a no-brushing state and back out of it.
 */
package app.dranolor

import app.brushing2.SessionManager2
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.ProductSupportChecker
import app.elvivik.support.TuscanyUtils

class InvalidChargerViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val sessionManager: SessionManager2,
    private val productConfig: ProductConfig,
) : BaseViewModel() {

    companion object

    fun isProductConfigEnabled() = ProductSupportChecker.isHelpAndSupportEnabled(productConfig)

    fun isJapanUser(): Boolean {
        val countryCode = sharedPreferencesHelper.generalPreference.countryCode
        // The comparison ignores case, so a stored "jp" also counts as Japan.
        return countryCode.equals("JP", true)
    }

    fun isUserLoggedIn(): Boolean {
        return TuscanyUtils.isUserLoggedIn()
    }

    fun setInvalidChargerNotified(isNotificationFired: Boolean) {
        sharedPreferencesHelper.devicePreference.invalidChargerNotificationFired =
            isNotificationFired
    }

    fun setNoBrushingState() {
        sessionManager.switchToNoBrushing()
    }

    /**
     * Undoes setNoBrushingState; the screen calls the two as a pair.
     */
    fun revokeNoBrushingState() {
        sessionManager.switchToStandByOrBrushing()
    }
}
