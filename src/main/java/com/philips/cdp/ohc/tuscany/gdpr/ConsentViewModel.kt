/*
 * Backs the consent screen. hasConsents is true only when personal consent is still needed and
 * ZalvoriaConsentManager holds pending updates. acceptConsent and rejectConsent set the global
 * consents-enabled switch, then release the BLE resources or clear the pending BLE state.
 */
package com.philips.cdp.ohc.tuscany.gdpr

import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleSessionHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import consent.ConsentLaunchSync

class ConsentViewModel(
    private val sessionManagerHelper: BleSessionHelper,
    private val zalvoriaConsentManger: ZalvoriaConsentManager,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val appInfra: PlfAppInfra,
) : BaseViewModel() {

    /**
     * Returns false when the pending list is null or empty, even if personal consent is needed.
     */
    fun hasConsents() =
        ConsentLaunchSync.needsPersonalConsent(sharedPreferencesHelper) &&
                !zalvoriaConsentManger.getConsentUpdatesToSync().isNullOrEmpty()

    fun acceptConsent() {
        ZalvoriaConsentManager.setConsentsEnabled(true)
        sessionManagerHelper.releaseBleResources()
    }

    fun rejectConsent() {
        ZalvoriaConsentManager.setConsentsEnabled(false)
        sessionManagerHelper.clearPendingState()
    }
}
