package com.philips.platform.ecs.microService.model.bundle

import android.os.Parcel
import android.os.Parcelable

/**
 * The subscription family a rate plan belongs to, named by its name.
 */
data class SubscriptionFamilyDetail(
    val name: String? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionFamilyDetail> {
            override fun createFromParcel(parcel: Parcel): SubscriptionFamilyDetail {
                return SubscriptionFamilyDetail(
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SubscriptionFamilyDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
