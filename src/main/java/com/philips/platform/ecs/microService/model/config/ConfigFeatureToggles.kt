package com.philips.platform.ecs.microService.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * The feature switches of the shop's config. No caller reads a switch, so none is kept; it is
 * carried along with the config.
 */
class ConfigFeatureToggles : Parcelable
{
    override fun describeContents(): Int {
        return 0}

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<ConfigFeatureToggles> {
        override fun createFromParcel(parcel: Parcel): ConfigFeatureToggles {
            return ConfigFeatureToggles()
        }

        override fun newArray(size: Int) = arrayOfNulls<ConfigFeatureToggles>(size)
    }
}
