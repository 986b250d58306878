/*
 * Carries the base color and theme variant across a Parcel. Each enum is written as its name
 * string. The creator reads them back in the same order through valueOf.
 */
package com.philips.c2me.appupgrade.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.philips.filament.themes.color.DlsThemeColor
import com.philips.filament.themes.color.ThemeVariant

@Keep
data class DlsThemeModel(
    val baseColor: DlsThemeColor = DlsThemeColor.Blue,
    val themeVariant: ThemeVariant = ThemeVariant.Light,
) : Parcelable {

    /**
     * Zero, as no special objects such as file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match createFromParcel, or the two values are read into the wrong
        // fields.
        dest.writeString(baseColor.name)
        dest.writeString(themeVariant.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DlsThemeModel> = DlsThemeModelCreator()
    }

    class DlsThemeModelCreator : Parcelable.Creator<DlsThemeModel> {

        /**
         * A null string fails the !!, and an unknown name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) = DlsThemeModel(
            baseColor = DlsThemeColor.valueOf(parcel.readString()!!),
            themeVariant = ThemeVariant.valueOf(parcel.readString()!!),
        )

        override fun newArray(size: Int) = arrayOfNulls<DlsThemeModel?>(size)
    }
}
