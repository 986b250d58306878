/*
 * Pairs account attributes with a type string and writes both into one parcel in a fixed order:
 * first the attributes' email string, then the type. createFromParcel reads in that same order, so
 * the two methods must change together.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionAccountData(val attributes: SubscriptionAccountAttributes,
                              val type: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        attributes.writeToParcel(parcel, flags)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionAccountData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionAccountData {
            // The non-null assertion throws NullPointerException if the string read for type is
            // null, because the type field is declared non-nullable.
            return SubscriptionAccountData(SubscriptionAccountAttributes.createFromParcel(parcel), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SubscriptionAccountData?> {
            return arrayOfNulls(size)
        }
    }


}
