/*
 * Gson model holding separate upgrade settings for the iOS and android platforms.
 */
package com.philips.cdp.ohc.tuscany.upgrade.models

import com.google.gson.annotations.SerializedName

data class AppUpgrade(
        @SerializedName("iOS") val iOS: MobileConfig?,
        @SerializedName("android") val android: MobileConfig?
)
