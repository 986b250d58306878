/*
 * Holds a postal address with billing, delivery and default flags, contact and street fields, and
 * a nested country and region. It can be passed between Android components as a Parcelable or
 * through Java serialization. A Parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must walk the fields in exactly the same order. One value read out of
 * order shifts every later value. Country and Region write themselves inline into the same parcel
 * and are read back by their own CREATORs.
 */
package com.philips.platform.ecs.microService.model.common

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Address(
        var billingAddress: Boolean? = null,
        var country: Country? = null,
        var defaultAddress: Boolean? = null,
        var deliveryAddress: Boolean? = null,
        var firstName: String? = null,
        var houseNumber: String? = null,
        var id: String? = null,
        var lastName: String? = null,
        var pudoId: String? = null,
        var line1: String? = null,
        var line2: String? = null,
        var formattedAddress: String? = null,
        var phone: String? = null,
        var postalCode: String? = null,
        var region: Region? = null,
        var titleCode: String? = null,
        var title: String? = null,
        var town: String? = null,
        var isCollectionPoint: Boolean? = null) : Parcelable, Serializable {

    // Nullable non-string values are preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A true value writes 1 then 1, false writes 1 then 0, and null writes a single 0, so each
        // Boolean takes one or two ints.
        billingAddress?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        country?.let {
            parcel.writeInt(1)
            // Country's strings follow its flag directly in this parcel with no length prefix, so
            // the reader must hand the same parcel to Country.CREATOR at this exact point.
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        defaultAddress?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        deliveryAddress?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // Strings need no flag because writeString records a null itself, and readString returns
        // it as null.
        parcel.writeString(firstName)
        parcel.writeString(houseNumber)
        parcel.writeString(id)
        parcel.writeString(lastName)
        parcel.writeString(pudoId)
        parcel.writeString(line1)
        parcel.writeString(line2)
        parcel.writeString(formattedAddress)
        parcel.writeString(phone)
        parcel.writeString(postalCode)
        // Region is written inline after its flag, in the same way as Country.
        region?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(titleCode)
        parcel.writeString(title)
        parcel.writeString(town)
        isCollectionPoint?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel): Address {
                // Kotlin evaluates these arguments left to right, so the reads follow the write
                // order. takeIf turns a 0 flag into null and skips the value read. For example,
                // ints 1, 0 give false, while a lone 0 gives null.
                return Address(
                        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                        parcel.readInt().takeIf { it != 0 }?.let { Country.CREATOR.createFromParcel(parcel) },
                        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt().takeIf { it != 0 }?.let { Region.CREATOR.createFromParcel(parcel) },
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 })
            }

            // Used by Parcel when reading arrays of addresses; every slot starts as null.
            override fun newArray(size: Int): Array<Address?> {
                return arrayOfNulls(size)
            }
        }
    }
}
