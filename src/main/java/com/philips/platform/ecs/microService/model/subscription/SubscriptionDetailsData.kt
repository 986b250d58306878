/*
 * Sits between the details wrapper and its attributes and writes only the attributes' account-id
 * string. A full details object therefore takes up exactly one string slot in the parcel.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionDetailsData(val attributes: SubscriptionDetailsAttributes): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        attributes.writeToParcel(parcel, flags)

    }
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionDetailsData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionDetailsData {
            // Reads from the current parcel position, so the caller must not have read the
            // account-id string beforehand.
            return SubscriptionDetailsData(SubscriptionDetailsAttributes.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SubscriptionDetailsData?> {
            return arrayOfNulls(size)
        }
    }
}
