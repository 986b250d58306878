/*
 * Pairs subscription invoice attributes with a type string for parceling. writeToParcel nests the
 * attributes' output before the type, and the Parcel constructor reads through the attributes'
 * CREATOR and then the string, so both sides must keep that order.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionInvoiceInputData(val attributes: SubscriptionInvoiceInputAttributes, val type: String): Parcelable{
    /**
     * The attributes' CREATOR consumes exactly the subscription number string before the type is
     * read. A null type makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
            SubscriptionInvoiceInputAttributes.CREATOR.createFromParcel(parcel),
            parcel.readString()!!
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        attributes.writeToParcel(parcel, flags)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionInvoiceInputData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionInvoiceInputData {
            return SubscriptionInvoiceInputData(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionInvoiceInputData?> {
            return arrayOfNulls(size)
        }
    }
}
