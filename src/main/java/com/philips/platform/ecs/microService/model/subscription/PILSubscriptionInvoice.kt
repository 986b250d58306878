package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

/**
 * One invoice of a subscription, named by its id.
 */
data class PILSubscriptionInvoice(
    val id: String? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PILSubscriptionInvoice> {
            override fun createFromParcel(parcel: Parcel): PILSubscriptionInvoice {
                return PILSubscriptionInvoice(
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PILSubscriptionInvoice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
