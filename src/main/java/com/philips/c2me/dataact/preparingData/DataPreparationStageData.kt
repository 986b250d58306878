/*
 * Holds the three texts of a data-preparation stage as a Parcelable, written in the fixed order
 * title, subTitle, description. Equality and hashing are by value over those same fields.
 */
package com.philips.c2me.dataact.preparingData

import android.os.Parcel
import android.os.Parcelable

class DataPreparationStageData(
        val title: String? = "",
        val subTitle: String? = "",
        val description: String? = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the positional reads in createFromParcel, so adding or reordering
     * a field means changing both together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(description)
    }

    class ParcelCreator : Parcelable.Creator<DataPreparationStageData> {
        /**
         * A field written as null is read back as null, not as the "" default, which is why all
         * three properties are nullable.
         */
        override fun createFromParcel(source: Parcel) =
                DataPreparationStageData(source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<DataPreparationStageData?>(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataPreparationStageData) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0. For example, title and subTitle null with description "x" give 31 *
        // (31 * 0 + 0) + 120 = 120.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DataPreparationStageData(title=$title, subTitle=$subTitle, description=$description)"
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<DataPreparationStageData> = ParcelCreator()
    }
}
