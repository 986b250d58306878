/*
 * Represents one error entry with an optional nested Source, flattened into a Parcel and rebuilt
 * from it. The Source is preceded by an int marker, 0 when absent and 1 when present, so the
 * reader knows whether Source's own field follows.
 */
package com.philips.platform.ecs.microService.model.error

import android.os.Parcel
import android.os.Parcelable

data class Error constructor(val code: String?, val id: String?, val source: Source?, val status: String?, val title: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(id)
        // The marker is needed because Source writes its field inline rather than as one nullable
        // value.
        if (source == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            source.writeToParcel(dest, flags)
        }
        dest.writeString(status)
        dest.writeString(title)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // Reads code and id, then the marker; only a nonzero marker consumes Source's
                // string before status and title are read.
                return Error(parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else Source.CREATOR.createFromParcel(parcel), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }

    }
}
