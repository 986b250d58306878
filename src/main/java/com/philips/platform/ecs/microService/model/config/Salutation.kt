/*
 * Pairs a nullable code with its display name and parcels them as two strings in that order. The
 * creator reads them back in the same sequence.
 */
package com.philips.platform.ecs.microService.model.config

import android.os.Parcel
import android.os.Parcelable

data class Salutation(var code: String?, var displayName: String?) : Parcelable
{
    override fun describeContents(): Int {
        return 0    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(displayName)    }


    companion object CREATOR : Parcelable.Creator<Salutation> {
        override fun createFromParcel(parcel: Parcel): Salutation {
            // The first readString fills code and the second fills displayName.
            return Salutation(parcel.readString(), parcel.readString())        }

        override fun newArray(size: Int) = arrayOfNulls<Salutation>(size)    }

}
