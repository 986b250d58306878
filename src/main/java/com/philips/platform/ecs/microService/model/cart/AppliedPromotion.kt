package com.philips.platform.ecs.microService.model.cart

import android.os.Parcel
import android.os.Parcelable
import com.philips.platform.ecs.microService.model.common.Price

/**
 * One promotion applied to a cart or order: its code and the discount it gives.
 */
data class AppliedPromotion(
    val code: String? = null,
    val promotionDiscount: Price? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        if (promotionDiscount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            promotionDiscount.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppliedPromotion> {
            override fun createFromParcel(parcel: Parcel): AppliedPromotion {
                return AppliedPromotion(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<AppliedPromotion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
