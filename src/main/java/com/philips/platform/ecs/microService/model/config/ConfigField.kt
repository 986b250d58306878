package com.philips.platform.ecs.microService.model.config

import android.os.Parcel
import android.os.Parcelable
import com.philips.platform.ecs.microService.model.common.Country
import com.philips.platform.ecs.microService.model.common.Region

/**
 * One field of the shop's address or checkout form as the config names it: its code, its label,
 * hint and whether it must be filled, the value it starts with (for the country field also the
 * country's ISO code) and the options it offers. The options of the title, region and country
 * fields are also kept as salutations, regions and countries once the config is read.
 */
data class ConfigField(
    var code: String? = null,
    var displayName: String? = null,
    var placeholderText: String? = null,
    var mandatory: Boolean? = null,
    var defaultValue: String? = null,
    var isoCode: String? = null,
    var options: MutableList<Option>? = null,
    var salutations: List<Salutation>? = null,
    var regions: List<Region>? = null,
    var supportedCountries: List<Country>? = null
) : Parcelable
{
    override fun describeContents(): Int {
        return 0}

    // Fields in declaration order (mandatory as 0 for null, 1 for false, 2 for true), each list
    // as a flag (0 = null, 1 = present), its size and its elements written inline;
    // createFromParcel reads in the same order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(displayName)
        dest.writeString(placeholderText)
        dest.writeInt(if (mandatory == null) 0 else if (mandatory == true) 2 else 1)
        dest.writeString(defaultValue)
        dest.writeString(isoCode)
        writeList(dest, flags, options)
        writeList(dest, flags, salutations)
        writeList(dest, flags, regions)
        writeList(dest, flags, supportedCountries)
    }

    private fun writeList(dest: Parcel, flags: Int, list: List<Parcelable>?) {
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<ConfigField> {
        override fun createFromParcel(parcel: Parcel): ConfigField {
            return ConfigField(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else it == 2 },
                parcel.readString(),
                parcel.readString(),
                readList(parcel) { Option.CREATOR.createFromParcel(it) },
                readList(parcel) { Salutation.CREATOR.createFromParcel(it) },
                readList(parcel) { Region.CREATOR.createFromParcel(it) },
                readList(parcel) { Country.CREATOR.createFromParcel(it) })
        }

        private fun <T> readList(parcel: Parcel, read: (Parcel) -> T): MutableList<T>? {
            if (parcel.readInt() == 0) return null
            val size = parcel.readInt()
            val list = ArrayList<T>()
            for (i in 0 until size) list.add(read(parcel))
            return list
        }

        override fun newArray(size: Int) = arrayOfNulls<ConfigField>(size)
    }
}
