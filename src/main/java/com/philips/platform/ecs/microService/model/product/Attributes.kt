/*
 * Carries a product's pricing, availability, promotions, references, seller and bundle data, and
 * flattens it into an Android Parcel and back. A Parcel has no field names, so writeToParcel and
 * Creator.createFromParcel must walk the fields in exactly the same order. Adding or reordering a
 * property means changing both. Nullable nested objects are preceded by an int flag, and lists by
 * a flag plus an item count.
 */
package com.philips.platform.ecs.microService.model.product

import android.os.Parcel
import android.os.Parcelable

import com.philips.platform.ecs.microService.model.bundle.Bundle
import com.philips.platform.ecs.microService.model.cart.Promotions
import com.philips.platform.ecs.microService.model.common.Availability
import com.philips.platform.ecs.microService.model.common.Price

data class Attributes(var availability: Availability? = null,
                      var deliveryTime: String? = null,
                      var discountPrice: Price? = null,
                      var image: String? = null,
                      var price: Price? = null,
                      var promotions: Promotions? = null,
                      var references: List<Reference>? = null,
                      var taxRelief: Boolean? = null,
                      var title: String? = null,

						var atcCode: String? = null,
                        var sellerId: String? = null,
						var sellerName: String? = null,
                        var bundleDetails: List<Bundle>? = null) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nested object gets a 0/1 presence flag, and its own fields follow only when the
        // flag is 1, matching the reader's readInt check.
        dest.writeInt(if (availability == null) 0 else 1)
        availability?.writeToParcel(dest, flags)
        dest.writeString(deliveryTime)
        dest.writeInt(if (discountPrice == null) 0 else 1)
        discountPrice?.writeToParcel(dest, flags)
        dest.writeString(image)
        dest.writeInt(if (price == null) 0 else 1)
        price?.writeToParcel(dest, flags)
        dest.writeInt(if (promotions == null) 0 else 1)
        promotions?.writeToParcel(dest, flags)
        dest.writeInt(if (references == null) 0 else 1)
        // A list is written as flag, size, then every item. An empty list writes 1 then 0 and
        // comes back as an empty list, not null.
        references?.size?.let { it -> dest.writeInt(it) }
        references?.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(if (taxRelief == null) 0 else 1)
        // When set, the Boolean takes two ints: flag 1, then 1 for true or 0 for false. A null
        // writes only the single 0.
        taxRelief?.let { dest.writeInt(if (it) 1 else 0) }
        dest.writeString(title)

		dest.writeString(atcCode)
        dest.writeString(sellerId)
		dest.writeString(sellerName)
        // Bundle details use the same flag, count, items layout as references and are the last
        // values written.
        dest.writeInt(if (bundleDetails == null) 0 else 1)
        bundleDetails?.size?.let { dest.writeInt(it)}
        bundleDetails?.forEach { it.writeToParcel(dest, flags)}
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attributes> = Creator()
    }

    class Creator : Parcelable.Creator<Attributes> {
        override fun createFromParcel(parcel: Parcel): Attributes {
            // Nested values are rebuilt through each type's CREATOR, which must read exactly what
            // that type's writeToParcel wrote.
            val availability = if (parcel.readInt() == 0) null else Availability.CREATOR.createFromParcel(parcel)
            val deliveryTime = parcel.readString()
            val discountPrice = if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel)
            val image = parcel.readString()
            val price = if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel)
            val promotions = if (parcel.readInt() == 0) null else Promotions.CREATOR.createFromParcel(parcel)
            val isReferenceEmptyFlag = parcel.readInt()
            var references:MutableList<Reference>? = null
            if(isReferenceEmptyFlag != 0) {
                references = mutableListOf<Reference>()
                // This count decides how many Reference records are consumed; with 3, three are
                // read before moving on to taxRelief.
                repeat(parcel.readInt()) {
                    val eachPromo = Reference.CREATOR.createFromParcel(parcel)
                    references.add(eachPromo)
                }
            }
            // Ints 1 then 0 give false, and a lone 0 gives null; the second readInt runs only
            // after a nonzero flag.
            val taxRelief = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val title = parcel.readString()
            val atcCode = parcel.readString()
            val sellerId = parcel.readString()
            val sellerName = parcel.readString()
            val isBundleEmptyFlag = parcel.readInt()
            var bundles: MutableList<Bundle>? = null
            if(isBundleEmptyFlag != 0) {
                bundles = mutableListOf<Bundle>()
                repeat(parcel.readInt()) {
                    val eachBundle = Bundle.CREATOR.createFromParcel(parcel)
                    bundles.add(eachBundle)
                }
            }
            // Arguments are positional, so swapping two String values such as sellerId and
            // sellerName would silently mix them.
            return Attributes(availability, deliveryTime, discountPrice, image, price, promotions, references, taxRelief, title, atcCode, sellerId, sellerName, bundles)
        }

        override fun newArray(size: Int): Array<Attributes?> {
            return arrayOfNulls(size)
        }
    }
}
