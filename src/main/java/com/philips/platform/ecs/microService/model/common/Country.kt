/*
 * Holds a country's isocode and name as a Parcelable and Serializable value. It can travel alone
 * or nested inside Address, whose parcel embeds these two strings inline.
 */
package com.philips.platform.ecs.microService.model.common

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Country(
        var isocode: String?,
        var name: String?) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes two strings in this order with no presence flag. createFromParcel reads them back
        // in the same order, and changing the order on only one side would swap isocode and name.
        parcel.writeString(isocode)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Country> {
            override fun createFromParcel(parcel: Parcel): Country {
                return Country(
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<Country?> {
                return arrayOfNulls(size)
            }
        }
    }
}
