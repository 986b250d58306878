/*
 * Top-level parcelable holding one optional Data. Writing emits a 1 flag and the nested Data,
 * which in turn nests Attributes, or a lone 0 when data is null. The Parcel constructor reverses
 * this.
 */
package com.philips.platform.ecs.microService.model.payments

import android.os.Parcel
import android.os.Parcelable

data class ECSOrderDetail(
    val data: Data? = null
) : Parcelable {
    /**
     * Any nonzero flag counts as present, so the reader then hands the rest of the parcel to
     * Data.CREATOR.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ECSOrderDetail> {
        override fun createFromParcel(parcel: Parcel): ECSOrderDetail {
            return ECSOrderDetail(parcel)
        }

        override fun newArray(size: Int): Array<ECSOrderDetail?> {
            return arrayOfNulls(size)
        }
    }
}
