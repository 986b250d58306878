package com.philips.platform.ecs.microService.model.bundle

import android.os.Parcel
import android.os.Parcelable

/**
 * One product of a bundle, named by its id.
 */
data class BundleProduct(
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
        val CREATOR = object : Parcelable.Creator<BundleProduct> {
            override fun createFromParcel(parcel: Parcel): BundleProduct {
                return BundleProduct(
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BundleProduct?> {
                return arrayOfNulls(size)
            }
        }
    }
}
