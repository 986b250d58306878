/*
 * Gson model of two feature flags, both nullable and defaulting to false; an explicit JSON null
 * stays null.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeatureConfig(@Expose @SerializedName("firebasePerformance") val firebasePerformance: Boolean? = false,
                         @Expose @SerializedName("crashlytics")  val crashlytics: Boolean? = false)
