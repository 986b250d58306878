/*
 * Holds an access token with its lifetime and type, parsed by Gson from snake_case JSON keys. It
 * is carried across Android Parcels by a hand-written writer and reader that must agree on field
 * order.
 */
package com.philips.platform.ecs.microService.model.pilAuth

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ECSPILAuthorizationData(@SerializedName("access_token") var accessToken: String? = null,
                                   @SerializedName("expires_in") var expiresIn: Int? = null,
                                   @SerializedName("token_type") var tokenType: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        // presence flag followed by the value only when it is set
        val expiresIn = expiresIn
        if (expiresIn == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(expiresIn)
        }
        dest.writeString(tokenType)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ECSPILAuthorizationData> = Creator()
    }

    class Creator : Parcelable.Creator<ECSPILAuthorizationData> {
        override fun createFromParcel(parcel: Parcel): ECSPILAuthorizationData {
            // Reads in write order: string, then a flag int, then the value only if the flag is
            // nonzero, then a string. A written 0 gives a null expiresIn without consuming another
            // int.
            return ECSPILAuthorizationData(parcel.readString(), if(parcel.readInt() == 0) null else parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ECSPILAuthorizationData?> {
            return arrayOfNulls(size)
        }
    }
}
