/*
 * Holds one configuration error as five nullable strings and lets it pass through an Android
 * Parcel. writeToParcel and createFromParcel must agree on field order, so message, reason,
 * subject, subjectType and type are written and read back in that same sequence. ServerError
 * embeds these records inline.
 */
package com.philips.platform.ecs.microService.model.error

import android.os.Parcel
import android.os.Parcelable

data class ConfigError(val message: String?, val reason: String?, val subject: String?, val subjectType: String?, val type: String?) : Parcelable {
    /**
     * No file descriptors or other special objects are carried, so the contents flag is zero.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(reason)
        dest.writeString(subject)
        dest.writeString(subjectType)
        dest.writeString(type)
    }

    companion object {

        @JvmField
        val CREATOR : Parcelable.Creator<ConfigError> = object : Parcelable.Creator<ConfigError> {
            override fun createFromParcel(parcel: Parcel): ConfigError {
                // Arguments are read positionally in constructor order, which matches the write
                // order above; changing either side alone would shift every field.
                return ConfigError(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ConfigError?> {
                return arrayOfNulls(size)
            }
        }

    }


}
