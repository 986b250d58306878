package com.philips.platform.ecs.microService.model.payments

import android.os.Parcel
import android.os.Parcelable

/**
 * One item of an order being paid, named by its id.
 */
data class Item(
    val id: String? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }
}
