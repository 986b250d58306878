/*
 * Holds order fields such as addresses, item list, pricing and payment method, and flattens them
 * into an Android Parcel and back. writeToParcel emits the fields in declaration order, and the
 * Parcel constructor reads them in exactly that order; a Parcel has no field names, so one
 * misplaced read shifts every later value. Nested Address, DeliveryMode, Item, Pricing and
 * Promotions values are written by their own writeToParcel and rebuilt through their CREATOR.
 */
package com.philips.platform.ecs.microService.model.payments

import android.os.Parcel
import android.os.Parcelable
import com.philips.platform.ecs.microService.model.cart.DeliveryMode
import com.philips.platform.ecs.microService.model.cart.Pricing
import com.philips.platform.ecs.microService.model.cart.Promotions
import com.philips.platform.ecs.microService.model.common.Address

data class Attributes(
    val billingAddress: Address? = null,
    val deliveryAddress: Address? = null,
    val deliveryItemsQuantity: Int? = null,
    val deliveryMode: DeliveryMode? = null,
    val email: String? = null,
    val items: List<Item>? = null,
    val orderId: String? = null,
    val paymentMethod: String? = null,
    val pickupItemsQuantity: Int? = null,
    val pricing: Pricing? = null,
    val promotions: Promotions? = null,
    val validationStatus: String? = null
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() == 0) null else DeliveryMode.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { Item.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() == 0) null else Pricing.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Promotions.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    /**
     * Any change to this write order must be mirrored in the Parcel constructor above. Strings go
     * out without a flag because Parcel.writeString already records null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        billingAddress?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        deliveryAddress?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // The flag keeps a quantity of 0 apart from null: 0 writes 1 then 0, while null writes
        // only 0. The reader treats any nonzero flag as present.
        deliveryItemsQuantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        deliveryMode?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(email)
        // A list of two items writes 1, 2 and then each item's fields. An empty list writes 1, 0
        // and is read back as an empty list, not null.
        items?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                item.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(orderId)
        parcel.writeString(paymentMethod)
        pickupItemsQuantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        pricing?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        promotions?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(validationStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * readers look up.
     */
    companion object CREATOR : Parcelable.Creator<Attributes> {
        override fun createFromParcel(parcel: Parcel): Attributes {
            return Attributes(parcel)
        }

        override fun newArray(size: Int): Array<Attributes?> {
            return arrayOfNulls(size)
        }
    }
}
