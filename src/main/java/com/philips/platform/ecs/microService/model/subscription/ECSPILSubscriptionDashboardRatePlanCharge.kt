package com.philips.platform.ecs.microService.model.subscription

import android.os.Parcel
import android.os.Parcelable

/**
 * One charge of a rate plan on the subscription dashboard. Nothing in the app reads its fields
 * yet, so it carries none; it parcels as nothing.
 */
class ECSPILSubscriptionDashboardRatePlanCharge : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ECSPILSubscriptionDashboardRatePlanCharge> {
            override fun createFromParcel(parcel: Parcel): ECSPILSubscriptionDashboardRatePlanCharge {
                return ECSPILSubscriptionDashboardRatePlanCharge()
            }

            override fun newArray(size: Int): Array<ECSPILSubscriptionDashboardRatePlanCharge?> {
                return arrayOfNulls(size)
            }
        }
    }
}
