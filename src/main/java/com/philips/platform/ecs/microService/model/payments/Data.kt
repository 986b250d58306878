/*
 * Pairs an optional Attributes block with a type string and parcels them in that order: a presence
 * flag, the nested Attributes when present, then the string. The Parcel constructor reads them
 * back in the same sequence.
 */
package com.philips.platform.ecs.microService.model.payments

import android.os.Parcel
import android.os.Parcelable

data class Data(
    val attributes: Attributes? = null,
    val type: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Attributes.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With attributes present this writes 1 and then every Attributes field. Otherwise it
        // writes a single 0.
        attributes?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
