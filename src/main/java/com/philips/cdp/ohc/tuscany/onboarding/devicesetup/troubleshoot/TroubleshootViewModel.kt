package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import app.elvivik.support.DeviceFeatureUtils

/**
 * ViewModel exposing troubleshooting UI data for the device connection flow.
 *
 * <p>Resolves the error icon for the currently onboarded device
 * (Osaka or Oslo); other devices get no icon.
 */
class TroubleshootViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val context: Context
) : BaseViewModel() {

    /**
     * The icon is resolved on every read, so it follows the device onboarded at that moment. Osaka
     * is checked first and wins if both report as onboarded. Any other device gets null.
     */
    val statusIcon: Drawable?
        get() = when {
            DeviceFeatureUtils.isOsakaOnboarded(sharedPreferencesHelper) ->
                ContextCompat.getDrawable(context, R.drawable.connection_fail_osaka)

            DeviceFeatureUtils.isOsloOnboarded(sharedPreferencesHelper) ->
                ContextCompat.getDrawable(context, R.drawable.connection_fail_oslo)

            else -> null
        }
}
