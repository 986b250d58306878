/*
 * Carries one error description of five strings, with subjectType declared non-null, and
 * round-trips it through a Parcel. Unlike ConfigError it is a plain class, so it gets no generated
 * equals, hashCode or copy.
 */
package com.philips.platform.ecs.microService.model.error

import android.os.Parcel
import android.os.Parcelable

class OCCError constructor(
        val message: String?,
        val reason: String?,
        val subject: String?,
        val subjectType: String,
        val type: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // This write order defines the layout that createFromParcel reads back positionally.
        dest.writeString(message)
        dest.writeString(reason)
        dest.writeString(subject)
        dest.writeString(subjectType)
        dest.writeString(type)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<OCCError> {
            override fun createFromParcel(parcel: Parcel): OCCError {
                return OCCError(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<OCCError?> {
                return arrayOfNulls(size)
            }
        }

    }


}
