package com.philips.platform.ecs.microService.model.cart

import android.os.Parcel
import android.os.Parcelable
import com.philips.platform.ecs.microService.model.common.Price

/**
 * The price totals of a cart or order; the delivery cost is shown as the shipping row of an order summary.
 */
data class Pricing(
    val delivery: Price? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (delivery == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            delivery.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Pricing> {
            override fun createFromParcel(parcel: Parcel): Pricing {
                return Pricing(
                    if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Pricing?> {
                return arrayOfNulls(size)
            }
        }
    }
}
