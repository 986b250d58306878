/*
 * Wraps one nullable CommerceAddress so it can cross a Parcel: the writer puts 0 for null, or 1
 * followed by the nested address, and the reader mirrors that order.
 */
package com.philips.platform.ecs.microService.model.address

import android.os.Parcel
import android.os.Parcelable

data class ECSAddress(
        val data: CommerceAddress?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ECSAddress> {
        override fun createFromParcel(parcel: Parcel): ECSAddress {
            // Reading must match the writer's flag-then-payload order, or later fields in an
            // enclosing parcel would be read from the wrong place.
            return ECSAddress(
                    if(parcel.readInt() == 0) null else CommerceAddress.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ECSAddress?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (data == null) dest.writeInt(0) else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
    }

    override fun describeContents() = 0
}
