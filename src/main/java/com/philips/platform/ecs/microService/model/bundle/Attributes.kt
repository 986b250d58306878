/*
 * Holds a bundle's description, prices, products, rate plans, stock and subscription type, with
 * the Gson name description mapped to bundleDescription, and lets Android pass it through a
 * Parcel. writeToParcel and createFromParcel must keep the same field order. Each nullable object
 * gets a 0/1 presence flag, and each nullable list gets a flag followed by its size and then every
 * element.
 */
package com.philips.platform.ecs.microService.model.bundle

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.philips.platform.ecs.microService.model.common.Price

data class Attributes(
        @SerializedName("description") val bundleDescription: String? = null,
        val discountPrice: Price? = null,
        val name: String? = null,
        val price: Price? = null,
        val products: List<BundleProduct>? = null,
        val ratePlan: List<RatePlan>? = null,
        val stock: String? = null,
        val subscriptionBundleType: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Attributes> {
        override fun createFromParcel(parcel: Parcel): Attributes {
            // Kotlin evaluates arguments left to right, so these reads follow the write order. For
            // products, the flag is read first, then the size sets the array length, and the
            // initializer parses one BundleProduct per slot.
            return Attributes(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt() == 0 ) null else Array<BundleProduct>(parcel.readInt()){BundleProduct.CREATOR.createFromParcel(parcel)}.toMutableList(),
                    if(parcel.readInt() == 0 ) null else Array<RatePlan>(parcel.readInt()){RatePlan.CREATOR.createFromParcel(parcel)}.toMutableList(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Attributes?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bundleDescription)
        if (discountPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            discountPrice.writeToParcel(dest, flags)
        }
        dest.writeString(name)
        if (price == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            price.writeToParcel(dest, flags)
        }
        // Example: two products write 1, 2, then both products. An empty list writes 1, 0, which
        // reads back as an empty list rather than null.
        if (products == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(products.size)
            products.forEach { it.writeToParcel(dest, flags) }
        }
        if (ratePlan == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(ratePlan.size)
            ratePlan.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(stock)
        dest.writeString(subscriptionBundleType)
    }

    override fun describeContents() = 0
}
