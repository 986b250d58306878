/*
 * Describes one shopping cart entry as read from JSON by Gson and passed between Android
 * components as a Parcelable. Every property defaults to null, so any key missing from the JSON
 * leaves its property null.
 */
package com.philips.platform.ecs.microService.model.cart

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.philips.platform.ecs.microService.model.common.Availability
import com.philips.platform.ecs.microService.model.common.Price
import kotlinx.parcelize.Parcelize

/**
 * SerializedName maps the JSON key id to entryNumber and itemId to ctn; the trailing var
 * properties can be changed after parsing and are parceled with their current values.
 */
@Parcelize
data class ECSItem(val availability: Availability? = null,
                   val descriptor: String? = null,
                   val discountPrice: Price? = null,
                   val familyName: String? = null,
                   @SerializedName("id")
                   val entryNumber: String? = null,
                   val image: String? = null,
                   val isCarbonOffset: Boolean? = null,
                   @SerializedName("itemId")
                   val ctn: String? = null,
                   val price: Price? = null,
                   val productUrl: String? = null,
                   val quantity: Int? = null,
                   val title: String? = null,
                   val totalPrice: Price? = null,
                   var bundleType: String? = null,
                   var atcCode: String? = null,
                   var sellerId: String? = null,
                   var sellerName: String? = null,
                   var bundleId: List<String>? = null,
                   var taxExempted: Boolean? = null ) : Parcelable
