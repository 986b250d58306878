/*
 * Carries one bundle rate plan, filled by Gson from JSON and passed between Android components as
 * a Parcelable. Most fields are nullable strings, plus an optional list of price bundle rules and
 * an optional subscription family detail. writeToParcel and createFromParcel must handle the
 * fields in the same order. Each nested value is preceded by an int flag: 0 means null and nothing
 * follows, 1 means the value follows.
 */
package com.philips.platform.ecs.microService.model.bundle

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RatePlan(val baseProduct : String? = null,
                    val carrierURL : String? = null,
                    val changeProductPriceBundleRules : List<ChangeProductPriceBundleRule>? = null,
                    @SerializedName("description")
                    val ratePlanDescription : String? = null,
                    val effectiveEndDate : String? = null,
                    val effectiveStartDate : String? = null,
                    val name : String? = null,
                    val productCode : String? = null,
                    val purchaseValue : String? = null,
                    val rateBundlePlan : String? = null,
                    val ratePlanCountry : String? = null,
                    val ratePlanDelay : String? = null,
                    val ratePlanId : String? = null,
                    val ratePlanModelType : String? = null,
                    val ratePlanSubLen : String? = null,
                    val remainderPlanKey : String? = null,
                    val subscriptionFamilyDetail : SubscriptionFamilyDetail? = null
):Parcelable{
    companion object CREATOR : Parcelable.Creator<RatePlan> {
        override fun createFromParcel(parcel: Parcel): RatePlan {
            // The takeIf predicate reads the presence flag before apply reads the size, so a 0
            // flag yields a null list and no size is consumed. For example, the list [r1, r2] is
            // read back from the sequence 1, 2, r1, r2.
            return RatePlan(parcel.readString(),parcel.readString(),mutableListOf<ChangeProductPriceBundleRule>().takeIf {
                parcel.readInt() != 0
            }?.apply {
            val size = parcel.readInt()
                parcel.let {
                    for (i in 0 until size) {
                        // Each rule's creator consumes exactly what that rule's writeToParcel
                        // wrote, so the parcel position stays aligned for the strings that follow.
                        add(ChangeProductPriceBundleRule.CREATOR.createFromParcel(it))
                    }
                }
            },parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),if (parcel.readInt() != 0) SubscriptionFamilyDetail.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<RatePlan?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseProduct)
        parcel.writeString(carrierURL)
        when(changeProductPriceBundleRules){
            null -> parcel.writeInt(0)
            else -> {
                parcel.apply {
                    writeInt(1)
                    // The count lets the reader know how many elements to read before the next
                    // field.
                    writeInt(changeProductPriceBundleRules.size)
                    for (i in changeProductPriceBundleRules) {
                        i.writeToParcel(this, flags)
                    }

                }
            }
        }
        // These thirteen strings follow the constructor order, matching the thirteen reads after
        // the list in createFromParcel.
        parcel.writeString(ratePlanDescription)
        parcel.writeString(effectiveEndDate)
        parcel.writeString(effectiveStartDate)
        parcel.writeString(name)
        parcel.writeString(productCode)
        parcel.writeString(purchaseValue)
        parcel.writeString(rateBundlePlan)
        parcel.writeString(ratePlanCountry)
        parcel.writeString(ratePlanDelay)
        parcel.writeString(ratePlanId)
        parcel.writeString(ratePlanModelType)
        parcel.writeString(ratePlanSubLen)
        parcel.writeString(remainderPlanKey)
        // This mirrors the flag-guarded read at the end of createFromParcel, so a null detail
        // costs only the 0 flag.
        when(subscriptionFamilyDetail){
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                subscriptionFamilyDetail.writeToParcel(parcel,flags)
            }
        }

    }
}
