/*
 * Wraps a single error string and round-trips it through an Android Parcel as that one string.
 */
package com.philips.platform.ecs.microService.model.error

import android.os.Parcel
import android.os.Parcelable

data class PILOAuthError constructor(val error: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(error)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PILOAuthError> {
            override fun createFromParcel(parcel: Parcel): PILOAuthError {
                // The one string read here mirrors the single writeString call, so no marker or
                // count is involved.
                return PILOAuthError(parcel.readString())
            }

            override fun newArray(size: Int): Array<PILOAuthError?> {
                return arrayOfNulls(size)
            }
        }


    }


}
