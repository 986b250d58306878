/*
 * AppliedBundle holds the subscription bundle details of a cart entry: Gson fills it from JSON,
 * with the JSON key "id" going to bundleID, and Android's Parcel carries it between components.
 * writeToParcel and the Parcel constructor form one binary format, so they must write and read
 * every field in the same order. The CREATOR companion sends createFromParcel to that constructor.
 * Nested Price and SubscriptionRatePlan values are written by their own writeToParcel and read
 * back through their own CREATOR.
 */
package com.philips.platform.ecs.microService.model.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.philips.platform.ecs.microService.model.common.Price

/**
 * replenishmentStartDays is the only property with no default and no nullable type, so every
 * caller must pass it.
 */
data class AppliedBundle(

	@field:SerializedName("id")
	val bundleID: String? = null,

	val billingPeriod: String? = null,

	val billingPeriodInMonths: Int? = null,

	val deliveryPeriod: String? = null,

	val deliveryPeriodInMonths: Int? = null,

	val discountedInitialCharge: Price? = null,

	val discountedRecurringCharge: Price? = null,

	val initialCharge: Price? = null,

	val quantity: Int? = null,

	val recurringCharge: Price? = null,

	val replenishmentStartDays: Int,

	val specificBillingPeriod: String? = null,

	val specificDeliveryPeriod: String? = null,

	val subscriptionBundleType: String? = null,

	val subscriptionRatePlan: List<SubscriptionRatePlan>? = null,

	val type: String? = null
) : Parcelable {
	// Nullable non-string values are preceded by a presence flag (0 = null, 1 = present)
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
		if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
		if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
		parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else List(parcel.readInt()) { SubscriptionRatePlan.CREATOR.createFromParcel(parcel) },
		parcel.readString()
	) {
	}

	/**
	 * Changing the order of any write here, without the same change in the constructor, shifts
	 * every later read onto the wrong bytes.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(bundleID)
		parcel.writeString(billingPeriod)
		if (billingPeriodInMonths == null)
			parcel.writeInt(0)
		else
		{
			parcel.writeInt(1)
			// For example, 12 months writes 1 and then 12. A null writes only 0, and the reader
			// then skips the value read.
			parcel.writeInt(billingPeriodInMonths)
		}
		parcel.writeString(deliveryPeriod)
		if (deliveryPeriodInMonths == null)
			parcel.writeInt(0)
		else
		{
			parcel.writeInt(1)
			parcel.writeInt(deliveryPeriodInMonths)
		}
		if(discountedInitialCharge == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			discountedInitialCharge.writeToParcel(parcel,flags)
		}
		if(discountedRecurringCharge == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			discountedRecurringCharge.writeToParcel(parcel,flags)
		}
		if(initialCharge == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			initialCharge.writeToParcel(parcel,flags)
		}
		if(quantity == null)
			parcel.writeInt(0)
		else
		{
			parcel.writeInt(1)
			parcel.writeInt(quantity)
		}
		if(recurringCharge == null)
			parcel.writeInt(0)
		else
		{
			parcel.writeInt(1)
			recurringCharge.writeToParcel(parcel,flags)
		}
		// This is written without a presence flag because the constructor reads it with a plain
		// readInt.
		parcel.writeInt(replenishmentStartDays)
		parcel.writeString(specificBillingPeriod)
		parcel.writeString(specificDeliveryPeriod)
		parcel.writeString(subscriptionBundleType)
		if(subscriptionRatePlan == null)
			parcel.writeInt(0)
		else
		{
			parcel.writeInt(1)
			// The size comes before the elements so the reader's List(size) knows how many plans
			// to build. An empty list writes 1 and then 0, and reads back as an empty list, not
			// null.
			parcel.writeInt(subscriptionRatePlan.size)
			subscriptionRatePlan!!.forEach { it.writeToParcel(parcel,flags) }
		}
		parcel.writeString(type)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks up a static field named CREATOR to rebuild Parcelable objects.
	 */
	companion object CREATOR : Parcelable.Creator<AppliedBundle> {
		override fun createFromParcel(parcel: Parcel): AppliedBundle {
			return AppliedBundle(parcel)
		}

		/**
		 * The array slots start as null and are filled by the framework.
		 */
		override fun newArray(size: Int): Array<AppliedBundle?> {
			return arrayOfNulls(size)
		}
	}
}
