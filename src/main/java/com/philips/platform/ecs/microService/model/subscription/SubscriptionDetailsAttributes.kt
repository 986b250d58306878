/*
 * Holds a nullable account id and serialises it as one parcel string; the creator reads it back
 * unchanged, including null.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionDetailsAttributes(val accountId: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The data wrapper calls createFromParcel on this companion directly to read the innermost
     * field of a details object.
     */
    companion object CREATOR : Parcelable.Creator<SubscriptionDetailsAttributes> {
        override fun createFromParcel(parcel: Parcel): SubscriptionDetailsAttributes {
            return SubscriptionDetailsAttributes(parcel.readString())
        }

        override fun newArray(size: Int): Array<SubscriptionDetailsAttributes?> {
            return arrayOfNulls(size)
        }
    }

}
