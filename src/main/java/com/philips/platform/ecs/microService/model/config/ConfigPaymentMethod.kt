package com.philips.platform.ecs.microService.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * A payment method the shop's config offers: the id orders name it by and the name shown for it.
 */
data class ConfigPaymentMethod(
    val paymentId: String? = null,
    val displayName: String? = null
) : Parcelable
{
    override fun describeContents(): Int {
        return 0}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(paymentId)
        dest.writeString(displayName)
    }

    companion object CREATOR : Parcelable.Creator<ConfigPaymentMethod> {
        override fun createFromParcel(parcel: Parcel): ConfigPaymentMethod {
            return ConfigPaymentMethod(
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<ConfigPaymentMethod>(size)
    }
}
