package com.philips.platform.ecs.microService.model.product

import android.os.Parcel
import android.os.Parcelable

/**
 * A reference from a product to another resource, named by its id and type.
 */
data class Reference(
    val id: String? = null,
    val type: String? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Reference> {
            override fun createFromParcel(parcel: Parcel): Reference {
                return Reference(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Reference?> {
                return arrayOfNulls(size)
            }
        }
    }
}
