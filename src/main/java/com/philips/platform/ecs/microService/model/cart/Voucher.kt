package com.philips.platform.ecs.microService.model.cart

import android.os.Parcel
import android.os.Parcelable
import com.philips.platform.ecs.microService.model.common.Price

/**
 * A voucher applied to the cart: the code the user entered, its display name and the discount it
 * gives.
 */
data class Voucher(
    val voucherCode: String? = null,
    val name: String? = null,
    val voucherDiscount: Price? = null
) : Parcelable {

    // The discount is preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(voucherCode)
        parcel.writeString(name)
        voucherDiscount?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Voucher> {
            override fun createFromParcel(parcel: Parcel): Voucher {
                return Voucher(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Voucher?> {
                return arrayOfNulls(size)
            }
        }
    }
}
