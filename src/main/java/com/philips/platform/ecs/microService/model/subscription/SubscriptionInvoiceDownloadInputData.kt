/*
 * Carries the attributes and type of an invoice download request across Android parcels. The
 * attributes are written by their own writeToParcel and the type string follows, so the reading
 * constructor must consume them in that same order.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionInvoiceDownloadInputData(
    val attributes: SubscriptionInvoiceDownloadInputAttributes,
    val type: String
) : Parcelable {
    /**
     * Reads in write order: the attributes' fields first, then the type. The !! throws
     * NullPointerException if a null string was read.
     */
    constructor(parcel: Parcel) : this(
        SubscriptionInvoiceDownloadInputAttributes.CREATOR.createFromParcel(parcel),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        attributes.writeToParcel(parcel, flags)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionInvoiceDownloadInputData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionInvoiceDownloadInputData {
            return SubscriptionInvoiceDownloadInputData(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionInvoiceDownloadInputData?> {
            return arrayOfNulls(size)
        }
    }
}
