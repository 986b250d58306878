/*
 * Records through PayersPreferences that the blocking consent of a given type has been shown.
 * PayersConsentFragment calls it for consents that are already accepted.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.consent

import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences

class PayersConsentViewModel(private val payersSharedPreferences: PayersPreferences) :
    BaseViewModel() {

    fun setConsentEnabled(consentType: String) {
        payersSharedPreferences.setBlockingConsentShown(consentType, true)

    }


}
