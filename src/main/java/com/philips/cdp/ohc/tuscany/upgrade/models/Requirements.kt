/*
 * Gson model holding the minimum OS version string from the requirements section.
 */
package com.philips.cdp.ohc.tuscany.upgrade.models

import com.google.gson.annotations.SerializedName

data class Requirements(
        @SerializedName("minimumOSVersion") val minimumOSVersion: String?
)
