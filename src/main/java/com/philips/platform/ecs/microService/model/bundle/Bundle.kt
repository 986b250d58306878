package com.philips.platform.ecs.microService.model.bundle

import android.os.Parcel
import android.os.Parcelable

/**
 * A bundle a product belongs to, named by its id and type, with the bundle's attributes.
 */
data class Bundle(
    val id: String? = null,
    val type: String? = null,
    val attributes: Attributes? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        if (attributes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attributes.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bundle> {
            override fun createFromParcel(parcel: Parcel): Bundle {
                return Bundle(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Attributes.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Bundle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
