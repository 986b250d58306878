package com.philips.platform.ecs.microService.model.cart

import android.os.Parcel
import android.os.Parcelable

/**
 * The "data" object of a cart response: the cart's id and its resource type. Nothing in the app
 * reads further cart fields yet.
 */
data class Data(
    val id: String? = null,
    val type: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
