/*
 * Wraps one invoice download input data object. Writing and reading both pass straight through to
 * it with no extra fields, so this object's parcel layout is exactly that of the nested data.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionInvoiceDownloadInput(val  data: SubscriptionInvoiceDownloadInputData) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionInvoiceDownloadInput> {
        override fun createFromParcel(parcel: Parcel): SubscriptionInvoiceDownloadInput {
            // Uses the nested creator directly, so no class name comes before the data and the
            // reader must expect this exact nesting.
            return SubscriptionInvoiceDownloadInput(SubscriptionInvoiceDownloadInputData.createFromParcel( parcel))
        }

        override fun newArray(size: Int): Array<SubscriptionInvoiceDownloadInput?> {
            return arrayOfNulls(size)
        }
    }

}
