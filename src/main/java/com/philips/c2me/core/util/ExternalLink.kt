/*
 * Holds a URL and whether to confirm before leaving for it, and makes both Parcelable, sending the
 * boolean as an int of 1 or 0.
 */
package com.philips.c2me.core.util

import android.os.Parcel
import android.os.Parcelable

/**
 * This class contains the details of an external link
 */
data class ExternalLink(
    val url: String,
    val showExitConfirmation: Boolean
) : Parcelable {

    /**
     * Reads the url, then the int flag, in write order; any nonzero value becomes true, and a null
     * url throws.
     */
    constructor(parcel: Parcel): this(
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(url)
            writeInt(if (showExitConfirmation) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExternalLink> {
        override fun createFromParcel(parcel: Parcel): ExternalLink {
            return ExternalLink(parcel)
        }

        override fun newArray(size: Int): Array<ExternalLink?> {
            return arrayOfNulls(size)
        }
    }
}
