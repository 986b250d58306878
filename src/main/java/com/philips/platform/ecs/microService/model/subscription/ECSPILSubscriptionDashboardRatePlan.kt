/*
 * Holds one subscription rate plan as nullable strings plus an optional list of charge entries,
 * filled from JSON through Gson and passed between Android components as a Parcelable.
 * writeToParcel flattens the fields in declaration order, and Creator.createFromParcel reads them
 * back in that same order and rebuilds the object through the primary constructor. The charge list
 * is encoded with presence flags and a length, and each charge uses its own parcel code, so the
 * two sides must stay in step field by field.
 */
package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is a mutable nullable var, so a parsed plan may have any field missing; only
 * ncProductCode has a default value, and all the others must be passed to the constructor.
 */
data class ECSPILSubscriptionDashboardRatePlan(
        @SerializedName("Product12NCCode")
        var ncProductCode : String? = null,
        var archType : String?,
        var baseProduct : String?,
        var bundlePlan : String?,
        var cancelDate : String?,
        var carrierURL : String?,
        var id : String?,
        var lastPaymentDate : String?,
        var lastShipmentDate : String?,
        var lockinPeriod : String?,
        var minimumPurchaseValue : String?,
        var nextPaymentDate : String?,
        var nextShipmentDate : String?,
        var pauseDate : String?,
        var productBrandName : String?,
        var productFamilyName : String?,
        var productId : String?,
        var productImageURL : String?,
        var productName : String?,
        var productRatePlanId : String?,
        var productSku : String?,
        var productStatus : String?,
        var productTitle : String?,
        var promoCode : String?,
        var purchaseValue : String?,
        var ratePlanCharges : List<ECSPILSubscriptionDashboardRatePlanCharge?>?,
        var ratePlanCountryOrg : String?,
        var ratePlanDescription : String?,
        var ratePlanName : String?,
        var ratePlanStatus : String?,
        var subscriptionModelType : String?,
        var trackingNumber : String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ncProductCode)
        parcel.writeString(archType)
        parcel.writeString(baseProduct)
        parcel.writeString(bundlePlan)
        parcel.writeString(cancelDate)
        parcel.writeString(carrierURL)
        parcel.writeString(id)
        parcel.writeString(lastPaymentDate)
        parcel.writeString(lastShipmentDate)
        parcel.writeString(lockinPeriod)
        parcel.writeString(minimumPurchaseValue)
        parcel.writeString(nextPaymentDate)
        parcel.writeString(nextShipmentDate)
        parcel.writeString(pauseDate)
        parcel.writeString(productBrandName)
        parcel.writeString(productFamilyName)
        parcel.writeString(productId)
        parcel.writeString(productImageURL)
        parcel.writeString(productName)
        parcel.writeString(productRatePlanId)
        parcel.writeString(productSku)
        parcel.writeString(productStatus)
        parcel.writeString(productTitle)
        parcel.writeString(promoCode)
        parcel.writeString(purchaseValue)
        // A leading int marks whether the list exists: 0 for null, or 1 followed by its size and
        // entries, so a null list and an empty list stay distinct after a round trip.
        if(ratePlanCharges == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(ratePlanCharges!!.size)
            for (component in ratePlanCharges!!) {
                // Each entry gets its own 0 or 1 flag before its data; for example, the list [a,
                // null] is written as 1, 2, 1, then a's fields, then 0.
                if(component == null)
                    parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    // The charge writes its own fields straight into this parcel, so what it
                    // writes must be exactly what its CREATOR reads back, or every field after the
                    // list is read from the wrong position.
                    component.writeToParcel(parcel, flags)
                }
            }
        }
        // These remaining strings come after the list, matching the read order in
        // createFromParcel.
        parcel.writeString(ratePlanCountryOrg)
        parcel.writeString(ratePlanDescription)
        parcel.writeString(ratePlanName)
        parcel.writeString(ratePlanStatus)
        parcel.writeString(subscriptionModelType)
        parcel.writeString(trackingNumber)
    }

    /**
     * Returns 0 because the parcel carries only strings and ints, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ECSPILSubscriptionDashboardRatePlan> = Creator()
    }

    class Creator : Parcelable.Creator<ECSPILSubscriptionDashboardRatePlan> {
        /**
         * Reads must match writeToParcel one to one; adding, removing or reordering a field on
         * only one side shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): ECSPILSubscriptionDashboardRatePlan {
            val ncProductCode = parcel.readString()
            val archType = parcel.readString()
            val baseProduct = parcel.readString()
            val bundlePlan = parcel.readString()
            val cancelDate = parcel.readString()
            val carrierURL = parcel.readString()
            val id = parcel.readString()
            val lastPaymentDate = parcel.readString()
            val lastShipmentDate = parcel.readString()
            val lockinPeriod = parcel.readString()
            val minumumPurchaseValue = parcel.readString()
            val nextPaymentDate = parcel.readString()
            val nextShipmentDate = parcel.readString()
            val pauseDate = parcel.readString()
            val productBrandName = parcel.readString()
            val productFamilyName = parcel.readString()
            val productId = parcel.readString()
            val productImageURL = parcel.readString()
            val productName = parcel.readString()
            val productRatePlanId = parcel.readString()
            val productSku = parcel.readString()
            val productStatus = parcel.readString()
            val productTitle = parcel.readString()
            val promoCode = parcel.readString()
            val purchaseValue = parcel.readString()
            val ratePlanCharges : ArrayList<ECSPILSubscriptionDashboardRatePlanCharge?>?
            if(parcel.readInt() == 0) {
                ratePlanCharges = null
            } else {
                val ratePlanChargesLength = parcel.readInt()
                // The length that was read sets the list's initial capacity; entries are then
                // added one by one.
                ratePlanCharges = ArrayList(ratePlanChargesLength)
                for (i in 0 until ratePlanChargesLength) {
                    // A 0 flag keeps a null slot, so the list keeps its original length and the
                    // positions of its entries.
                    val component : ECSPILSubscriptionDashboardRatePlanCharge? = if(parcel.readInt() == 0) {
                        null
                    } else {
                        ECSPILSubscriptionDashboardRatePlanCharge.CREATOR.createFromParcel(parcel)
                    }
                    ratePlanCharges!!.add(component)
                }
            }
            val ratePlanCountryOrg = parcel.readString()
            val ratePlanDescription = parcel.readString()
            val ratePlanName = parcel.readString()
            val ratePlanStatus = parcel.readString()
            val subscriptionModelType = parcel.readString()
            val trackingNumber = parcel.readString()
            // Arguments are positional, so their order must match the constructor's parameter
            // order as well as the read order.
            return ECSPILSubscriptionDashboardRatePlan(
                ncProductCode,
                archType,
                baseProduct,
                bundlePlan,
                cancelDate,
                carrierURL,
                id,
                lastPaymentDate,
                lastShipmentDate,
                lockinPeriod,
                minumumPurchaseValue,
                nextPaymentDate,
                nextShipmentDate,
                pauseDate,
                productBrandName,
                productFamilyName,
                productId,
                productImageURL,
                productName,
                productRatePlanId,
                productSku,
                productStatus,
                productTitle,
                promoCode,
                purchaseValue,
                ratePlanCharges,
                ratePlanCountryOrg,
                ratePlanDescription,
                ratePlanName,
                ratePlanStatus,
                subscriptionModelType,
                trackingNumber
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for callers that unparcel
         * arrays of plans.
         */
        override fun newArray(size: Int): Array<ECSPILSubscriptionDashboardRatePlan?> {
            return arrayOfNulls(size)
        }
    }
}
