/*
 * Holds one subscription number and parcels it as a single string, which the reading constructor
 * reads back in the same position.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionInvoiceInputAttributes(val subscriptionNumber: String) : Parcelable{
    /**
     * A null string in the parcel makes the !! throw NullPointerException, so the number is never
     * null after reading.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subscriptionNumber)
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionInvoiceInputAttributes> {
        override fun createFromParcel(parcel: Parcel): SubscriptionInvoiceInputAttributes {
            return SubscriptionInvoiceInputAttributes(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionInvoiceInputAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
