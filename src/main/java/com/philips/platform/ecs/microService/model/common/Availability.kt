/*
 * Holds a stock quantity and a status string, and is Parcelable only, not Serializable. CREATOR
 * must read the values in the order writeToParcel writes them.
 */
package com.philips.platform.ecs.microService.model.common

import android.os.Parcel
import android.os.Parcelable

data class Availability(
        val quantity: Int? = null, val status: String? = null) : Parcelable {

    // The quantity is preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A quantity of 5 writes 1, 5, and null writes just 0. A present zero still gets flag 1,
        // so it survives the round trip.
        quantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Availability> {
            override fun createFromParcel(parcel: Parcel) : Availability {
                return Availability(
                        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<Availability?> {
                return arrayOfNulls(size)
            }
        }
    }
}
