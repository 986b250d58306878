/*
 * Holds a consent flag in LiveData; setConsent posts it, so observers receive it on the main
 * thread.
 */
package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class BleConsentViewModel : ViewModel() {
    val consentLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun setConsent(consentEnabled: Boolean) {
        consentLiveData.postValue(consentEnabled)
    }
}
