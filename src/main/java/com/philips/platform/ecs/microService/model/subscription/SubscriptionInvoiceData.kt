/*
 * Holds an optional list of invoices plus a type string and writes them into the parcel by hand.
 * The layout is a presence flag (0 for a null list, 1 otherwise), then the count and each invoice
 * in order, then the type string. createFromParcel reads the same sequence and passes each element
 * to the invoice creator.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionInvoiceData(var attributes: List<PILSubscriptionInvoice>? = null,
                                   var type: String? = null)
    : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (attributes == null) {
            // A null list writes only the 0 flag, so an empty list (flag 1, size 0) stays distinct
            // from null after a round trip.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attributes!!.size)

            for (invoice: PILSubscriptionInvoice in attributes!!) {
                invoice.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(type)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionInvoiceData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionInvoiceData {
            // Any non-zero flag is treated as a present list.
            val listType: ArrayList<PILSubscriptionInvoice>? = when (parcel.readInt()) {
                0 -> null
                else -> {
                    val size: Int = parcel.readInt()
                    // Example: a list of 2 invoices is read as flag 1, size 2, two invoice
                    // records, then the type string.
                    val list = ArrayList<PILSubscriptionInvoice>(size)
                    for (i in 0 until size) {
                        list.add(PILSubscriptionInvoice.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
            }

            // type is read last because writeToParcel writes it after the list.
            return SubscriptionInvoiceData(listType, parcel.readString())
        }

        override fun newArray(size: Int): Array<SubscriptionInvoiceData?> {
            return arrayOfNulls(size)
        }
    }

}
