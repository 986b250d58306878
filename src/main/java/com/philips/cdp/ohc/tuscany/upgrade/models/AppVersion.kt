/*
 * Gson model of the current and minimum app version strings, either of which may be null.
 */
package com.philips.cdp.ohc.tuscany.upgrade.models

import com.google.gson.annotations.SerializedName

data class AppVersion(
        @SerializedName("currentVersion") val currentVersion: String?,
        @SerializedName("minimumVersion") val minimumVersion: String?
)
