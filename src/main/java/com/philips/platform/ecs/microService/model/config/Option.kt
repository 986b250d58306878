/*
 * Holds a key/value pair of nullable strings and parcels it as two strings, key first.
 * createFromParcel reads them back in the same order.
 */
package com.philips.platform.ecs.microService.model.config

import android.os.Parcel
import android.os.Parcelable

data class Option(
    val key: String?,
    val value: String?
) : Parcelable
{
    override fun describeContents(): Int {
        return 0}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Swapping these two writes without changing the reader would swap key and value.
        dest.writeString(key)
        dest.writeString(value)    }
    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(
                parcel.readString(),
                parcel.readString())        }

        override fun newArray(size: Int) = arrayOfNulls<Option>(size)    }
}
