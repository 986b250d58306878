/*
 * Supplies the connection page with its current handle asset, an onboarding check and a consent
 * save.
 */
package connect

import androidx.lifecycle.ViewModel

import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

import handle.models.HandleAssetFactory

import app.elvivik.support.DeviceFeatureUtils

class ConnectViewModel(private val sharedPreferencesHelper: SharedPreferencesHelper) : ViewModel() {

    val product = HandleAssetFactory.createCurrentHandle()

    /**
     * True when isCairoOnboarded reports false for the stored preferences.
     */
    fun isDeviceMissing() = !DeviceFeatureUtils.isCairoOnboarded(sharedPreferencesHelper)

    /**
     * Records consent as granted, stamped with the current time and version "1.5.0".
     */
    fun saveGdprConsent() {
        ConsentStorage.saveDeviceConsentDefault(
            consentValue = true,
            consentTimeInMillis = System.currentTimeMillis(),
            version = "1.5.0"
        )
    }
}
