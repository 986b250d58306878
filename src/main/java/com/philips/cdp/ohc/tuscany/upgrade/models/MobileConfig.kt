/*
 * Gson model of one platform's upgrade settings; reminder has no SerializedName, so Gson matches
 * it by field name.
 */
package com.philips.cdp.ohc.tuscany.upgrade.models

import com.google.gson.annotations.SerializedName

data class MobileConfig(
        @SerializedName("version") val version: AppVersion?,
        @SerializedName("requirements") val requirements: Requirements?,
        val reminder: Reminder?,
        @SerializedName("appStorePackageNames") val appStorePackageNames: List<String>?
)
