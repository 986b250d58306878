/*
 * Wraps one SubscriptionInvoiceInputData with no fields of its own, so writing and reading
 * delegate entirely to that class and produce the same parcel contents it would.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionInvoiceInput(val data: SubscriptionInvoiceInputData): Parcelable {
    /**
     * Reads in the order of the nested data's writeToParcel, since this class adds nothing before
     * or after it.
     */
    constructor(parcel: Parcel) : this(
            SubscriptionInvoiceInputData.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionInvoiceInput> {
        override fun createFromParcel(parcel: Parcel): SubscriptionInvoiceInput {
            return SubscriptionInvoiceInput(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionInvoiceInput?> {
            return arrayOfNulls(size)
        }
    }
}
