/*
 * Carries an error's code, message, description, status and API name, and makes it Parcelable by
 * writing the five fields in a fixed order that the Parcel constructor reads back in that same
 * order.
 */
package com.philips.c2me.core.util

import android.os.Parcel
import android.os.Parcelable

/**
 * This class contains the details of an error
 */
data class ErrorDetails(
    val code: String = "2001",
    val message: String? = null,
    val desc: String? = null,
    val status: String? = null,
    val apiName: String? = ""
) : Parcelable {

    /**
     * Reads must follow the exact order writeToParcel used; code is asserted non-null, so a parcel
     * holding null in that slot throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(code)
            writeString(message)
            writeString(desc)
            writeString(status)
            writeString(apiName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErrorDetails> {
        override fun createFromParcel(parcel: Parcel): ErrorDetails {
            return ErrorDetails(parcel)
        }

        override fun newArray(size: Int): Array<ErrorDetails?> {
            return arrayOfNulls(size)
        }
    }
}
