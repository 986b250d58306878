/*
 * Holds an optional, reassignable list of ConfigError entries and parcels it the same way as
 * OCCServerError: a 0 or 1 presence flag, then the count, then each entry inline. Because errors
 * is a var, the writer uses !! after the null check, since Kotlin cannot smart cast a mutable
 * property.
 */
package com.philips.platform.ecs.microService.model.error

import android.os.Parcel
import android.os.Parcelable

data class ServerError constructor(var errors: List<ConfigError>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (errors == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        // For three entries the parcel holds 1, 3, then three ConfigError layouts of five strings
        // each.
        dest.writeInt(errors!!.size)
        val it1 = errors!!.iterator()
        while (it1.hasNext()) {
            it1.next().writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ServerError> {
            override fun createFromParcel(parcel: Parcel): ServerError {

                val configErrors: ArrayList<ConfigError>?

                if (parcel.readInt() == 0) {
                    configErrors = null
                } else {
                    val count = parcel.readInt()
                    configErrors = ArrayList<ConfigError>(count).apply {
                        for (i in (0 until count)) {
                            add(ConfigError.CREATOR.createFromParcel(parcel))
                        }

                    }
                }
                return ServerError(configErrors)
            }

            override fun newArray(size: Int): Array<ServerError?> {
                return arrayOfNulls(size)
            }
        }

    }


}
