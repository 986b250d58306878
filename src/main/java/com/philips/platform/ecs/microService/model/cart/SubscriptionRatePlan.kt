package com.philips.platform.ecs.microService.model.cart

import android.os.Parcel
import android.os.Parcelable

/**
 * One rate plan of a subscription bundle in the cart. Nothing in the app reads its fields yet, so it
 * carries none; it parcels as nothing.
 */
class SubscriptionRatePlan : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionRatePlan> {
            override fun createFromParcel(parcel: Parcel): SubscriptionRatePlan {
                return SubscriptionRatePlan()
            }

            override fun newArray(size: Int): Array<SubscriptionRatePlan?> {
                return arrayOfNulls(size)
            }
        }
    }
}
