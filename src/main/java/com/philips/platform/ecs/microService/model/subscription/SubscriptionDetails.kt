/*
 * Wraps one details data object and adds no fields of its own to the parcel. Writing and reading
 * both pass straight through to the nested data, whose attributes write a single account-id
 * string.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionDetails(val data: SubscriptionDetailsData
                               ) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }



    companion object CREATOR : Parcelable.Creator<SubscriptionDetails> {
        override fun createFromParcel(parcel: Parcel): SubscriptionDetails {
            // Calls the nested creator directly instead of readParcelable, so no class name is
            // stored and the reader must know the exact nested type.
            return SubscriptionDetails(SubscriptionDetailsData.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SubscriptionDetails?> {
            return arrayOfNulls(size)
        }
    }


}
