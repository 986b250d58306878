/*
 * Reads and writes the stored consent state for each insurance consent type. Each call gets the
 * shared preferences helper from the application context, so callers do not need a Context.
 */
package app.insurance

import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.platform.pif.chi.datamodel.ConsentStates

object ConsentHelper {
    fun getConsentState2(consentType: String): Int {
        return SharedPreferencesHelper.getInstance(UtilityAppContext.getContext()).insurancePreference.getConsentState(consentType)
    }

    fun setConsentState2(consentType: String, consentStates: ConsentStates) {
        SharedPreferencesHelper.getInstance(UtilityAppContext.getContext()).insurancePreference.setConsentState(consentType, consentStates)
    }
}
