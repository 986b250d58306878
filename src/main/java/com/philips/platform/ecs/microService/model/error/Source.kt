/*
 * Holds the parameter an Error refers to and parcels it as one string. Error writes this layout
 * inline after its own marker, so it must stay exactly one string.
 */
package com.philips.platform.ecs.microService.model.error

import android.os.Parcel
import android.os.Parcelable

data class Source constructor(val parameter: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(parameter)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Source> {
            override fun createFromParcel(parcel: Parcel): Source {
                // Reads the one string that writeToParcel wrote.
                return Source(parcel.readString())
            }

            override fun newArray(size: Int): Array<Source?> {
                return arrayOfNulls(size)
            }
        }
    }

}
