/*
 * Holds one bundle pricing rule's billing, tax, tier, unit-range and price fields, and moves it
 * across Android Parcels. writeToParcel writes every field in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two must always be changed
 * together. Strings go in directly, since writeString and readString carry null themselves. Each
 * nullable Int, Double, Price and Boolean is preceded by an Int presence flag, where 0 means null
 * and 1 means a value follows.
 */
package com.philips.platform.ecs.microService.model.bundle

import android.os.Parcel
import android.os.Parcelable
import com.philips.platform.ecs.microService.model.common.Price

/**
 * Every property defaults to null, so an instance can be built with any subset of fields.
 */
data class ChangeProductPriceBundleRule(
        val accountingCode: String? = null,
        val billCycleDay: Int? = null,
        val billingPeriod: String? = null,
        val billingPeriodAlignment: String? = null,
        val billingTiming: String? = null,
        val chargeModel: String? = null,
        val chargeType: String? = null,
        val currency: String? = null,
        val description: String? = null,
        val encompassShippingMethod: String? = null,
        val endingUnit: Double? = null,
        val id: String? = null,
        val name: String? = null,
        val price: Price? = null,
        val priceFormat: String? = null,
        val productCondition: String? = null,
        val purchaseCalculation: String? = null,
        val startingUnit: Double? = null,
        val taxCode: String? = null,
        val taxMode: String? = null,
        val taxable: Boolean? = null,
        val tier: String? = null,
        val tierId: String? = null,
        val triggerEvent: String? = null,
        val type: String? = null,
        val uom: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountingCode)
        // Example: billCycleDay = 15 writes 1 then 15, while null writes only 0, so the reader
        // skips the second readInt.
        if (billCycleDay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(billCycleDay)
        }
        parcel.writeString(billingPeriod)
        parcel.writeString(billingPeriodAlignment)
        parcel.writeString(billingTiming)
        parcel.writeString(chargeModel)
        parcel.writeString(chargeType)
        parcel.writeString(currency)
        parcel.writeString(description)
        parcel.writeString(encompassShippingMethod)
        if (endingUnit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(endingUnit)
        }
        parcel.writeString(id)
        parcel.writeString(name)
        // Price writes its own fields inline, with no class-name header, so the reader must call
        // Price.CREATOR.createFromParcel at exactly this position.
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            price.writeToParcel(parcel, flags)
        }
        parcel.writeString(priceFormat)
        parcel.writeString(productCondition)
        parcel.writeString(purchaseCalculation)
        if (startingUnit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(startingUnit)
        }
        parcel.writeString(taxCode)
        parcel.writeString(taxMode)
        // A Boolean takes two ints: taxable = false writes 1 then 0, and the reader maps the
        // second int through != 0 back to false. Null writes only the flag 0.
        if (taxable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (taxable) 1 else 0)
        }
        parcel.writeString(tier)
        parcel.writeString(tierId)
        parcel.writeString(triggerEvent)
        parcel.writeString(type)
        // uom is the last value read back, so a new field must be added at the matching position
        // in both this method and createFromParcel.
        parcel.writeString(uom)
    }

    /**
     * Returning 0 declares that the written contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<ChangeProductPriceBundleRule> {
        /**
         * Arguments are positional and follow constructor order, so one read out of place shifts
         * every later value into the wrong field or type.
         */
        override fun createFromParcel(parcel: Parcel): ChangeProductPriceBundleRule {
            // Nullable values are preceded by a presence flag (0 = null)
            return ChangeProductPriceBundleRule(
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        /**
         * Gives the framework a null-filled array of the requested size when it unparcels arrays
         * of this type.
         */
        override fun newArray(size: Int): Array<ChangeProductPriceBundleRule?> {
            return arrayOfNulls(size)
        }
    }
}
