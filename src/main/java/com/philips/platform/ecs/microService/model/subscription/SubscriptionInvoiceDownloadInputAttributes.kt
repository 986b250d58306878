/*
 * Carries the invoice file id as a non-nullable string and writes it into the parcel as a single
 * string slot.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionInvoiceDownloadInputAttributes (val invoiceFileId : String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(invoiceFileId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<SubscriptionInvoiceDownloadInputAttributes> {
        override fun createFromParcel(parcel: Parcel): SubscriptionInvoiceDownloadInputAttributes {
            // The non-null assertion throws NullPointerException when the string read is null, for
            // example if reading starts at the wrong parcel position, since the field type does
            // not allow null.
            return SubscriptionInvoiceDownloadInputAttributes(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SubscriptionInvoiceDownloadInputAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
