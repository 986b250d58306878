package com.philips.platform.ecs.microService.model.cart

import android.os.Parcel
import android.os.Parcelable

/**
 * The promotions of a cart or order; each applied one becomes a row of the order summary.
 */
data class Promotions(
    val appliedPromotions: List<AppliedPromotion>? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A list is a 0/1 presence flag, then its size and elements, so null and empty differ.
        if (appliedPromotions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(appliedPromotions.size)
            appliedPromotions.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Promotions> {
            override fun createFromParcel(parcel: Parcel): Promotions {
                return Promotions(
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) { AppliedPromotion.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<Promotions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
