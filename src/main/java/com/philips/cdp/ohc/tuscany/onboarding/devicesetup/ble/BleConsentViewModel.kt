package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble

import androidx.lifecycle.ViewModel
import androidx.lifecycle.a0_2

class BleConsentViewModel : ViewModel() {
    /**
     * Observers receive the last value passed to setConsent.
     */
    val consentLiveData: a0_2<Boolean> = a0_2()

    fun setConsent(consentEnabled: Boolean) {
        consentLiveData.o(consentEnabled)
    }
}
