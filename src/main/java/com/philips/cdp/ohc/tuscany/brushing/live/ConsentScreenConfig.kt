/*
 * Describes a consent screen's colours, icon, texts and privacy-notice switch as resource ids. The
 * sealed class limits the configurations to the two declared here: nearby-device permission and
 * Bluetooth. Neither configuration shows the privacy notice.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.philips.ohc.sonicpro.R

/**
 * updatedBackgroundColor is a separate colour, but both configurations pass the same colour as
 * backgroundColor.
 */
sealed class ConsentScreenConfig(
    @ColorRes val backgroundColor: Int,
    @DrawableRes val icon: Int,
    @StringRes val titleText: Int,
    @StringRes val description: Int,
    @StringRes val buttonText: Int,
    @ColorRes val updatedBackgroundColor: Int,
    val canShowPrivacyNotice: Boolean
) {

    class NearbyPermissionConsentConfig : ConsentScreenConfig(
        R.color.nearby_permission_bg,
        R.drawable.nearby_permission_logo,
        R.string.NEARBY_CONSENT_PERMISSION_HEADING,
        R.string.NEARBY_CONSENT_PERMISSION_CONTENT,
        R.string.ALLOW,
        R.color.nearby_permission_bg,
        false
    )

    class BluetoothConsentConfig : ConsentScreenConfig(
        R.color.bluetooth_bg, R.drawable.enable_ble,
        R.string.BLUETOOTH_CONSENT_HEADING, R.string.BLUETOOTH_CONSENT_CONTENT,
        R.string.BLUETOOTH_CONSENT_BUTTON, R.color.bluetooth_bg,
        false)
}
