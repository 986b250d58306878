package com.philips.platform.ecs.microService.model.cart

import android.os.Parcel
import android.os.Parcelable

/**
 * A way of delivering the cart (for example to the address or to a collection point), named by the
 * id the shop service knows it by.
 */
data class DeliveryMode(val id: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeliveryMode> {
            override fun createFromParcel(parcel: Parcel): DeliveryMode {
                return DeliveryMode(parcel.readString())
            }

            override fun newArray(size: Int): Array<DeliveryMode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
