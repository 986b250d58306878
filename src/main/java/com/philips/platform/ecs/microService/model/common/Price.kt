package com.philips.platform.ecs.microService.model.common

import android.os.Parcel
import android.os.Parcelable

/**
 * A price as the shop service sends it, already formatted for display (currency and amount), for
 * example "€ 19,99".
 */
data class Price(val formattedValue: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formattedValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Price> {
            override fun createFromParcel(parcel: Parcel): Price {
                return Price(parcel.readString())
            }

            override fun newArray(size: Int): Array<Price?> {
                return arrayOfNulls(size)
            }
        }
    }
}
