/*
 * Content model for one detail block that Vault stores as a resource and Android can pass in a
 * Parcel. writeToParcel and CREATOR must handle the four fields in the same order.
 */
package com.philips.cdp.ohc.tuscany.contentful.models

import android.os.Parcel
import android.os.Parcelable
import com.contentful.vault.Asset
import com.contentful.vault.Resource

data class DetailContentModel(
    @JvmField var type: String? = null,
    @JvmField var text: String? = null,
    @JvmField var media: Asset? = null,
    @JvmField var buttonText: String? = null
) :
    Resource(), Parcelable {

    /**
     * The write order type, text, media, buttonText must match createFromParcel exactly, or values
     * land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(text)
        dest.writeParcelable(media, flags)
        dest.writeString(buttonText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailContentModel> {
        /**
         * Reads the media Asset with this class's class loader, so the parcelable can be resolved
         * when it is rebuilt.
         */
        override fun createFromParcel(parcel: Parcel): DetailContentModel {
            return DetailContentModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(DetailContentModel::class.java.classLoader),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DetailContentModel?> {
            return arrayOfNulls(size)
        }
    }

}
