/*
 * Carries a single nullable email value and flattens it into an Android Parcel as one string slot;
 * the creator reads that same slot back, so writing and then reading at the same position gives an
 * equal object.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionAccountAttributes(
        val emailId: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(emailId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionAccountAttributes> {
        override fun createFromParcel(parcel: Parcel): SubscriptionAccountAttributes {
            // readString gives null when null was written, which matches the nullable emailId.
            return SubscriptionAccountAttributes(parcel.readString())
        }

        override fun newArray(size: Int): Array<SubscriptionAccountAttributes?> {
            return arrayOfNulls(size)
        }
    }


}
