/*
 * Holds the form-field, toggle and payment-method settings of a configuration and turns them into
 * an Android Parcel and back. Each nullable property is written as an int flag, 0 for null and 1
 * for present, followed by its data. Lists also write their size before their elements.
 * writeToParcel and CREATOR.createFromParcel must handle the properties in exactly the same order,
 * because a Parcel is read back as a flat sequence with no field names.
 */
package com.philips.platform.ecs.microService.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * The two address lists are var, so they can be replaced after construction. The other properties
 * are fixed once built.
 */
data class ECSPILConfig(
    var deliveryAddressFields: List<ConfigField>? = null,
    var billingAddressFields: List<ConfigField>? = null,
    val couponInputField: ConfigField? = null,
    val emailInputField: ConfigField? = null,
    val consentInputFields: List<ConfigField>? = null,
    val srcApplicable: ConfigField? = null,
    val subscribeNewsletter: ConfigField? = null,
    val featureToggles: ConfigFeatureToggles? = null,
    val paymentMethods: List<ConfigPaymentMethod>? = null
) : Parcelable
{
    // Returns 0, meaning no special contents such as file descriptors are flagged.
    override fun describeContents(): Int {return 0
    }

    // Write order: delivery, billing, coupon, email, consent, src, newsletter, toggles, payments.
    // createFromParcel reads in this same order, so reordering either side breaks every value that
    // follows.
    override fun writeToParcel(dest: Parcel, flags: Int) {

        if (deliveryAddressFields == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the elements so the reader knows how many ConfigField records
            // to read. An empty list writes 1 then 0, while null writes only 0, so the two stay
            // distinct after a round trip.
            dest.writeInt(deliveryAddressFields!!.size)
            deliveryAddressFields!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        if (billingAddressFields == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(billingAddressFields!!.size)
            billingAddressFields!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        // A single field writes only its flag and then its own data. It has no size.
        if (couponInputField == null) dest.writeInt(0) else {
            dest.writeInt(1)
            couponInputField.writeToParcel(dest, flags)
        }
        if (emailInputField == null) dest.writeInt(0) else {
            dest.writeInt(1)
            emailInputField.writeToParcel(dest, flags)
        }

        if (consentInputFields == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(consentInputFields.size)
            consentInputFields!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        if (srcApplicable == null) dest.writeInt(0) else {
            dest.writeInt(1)
            srcApplicable.writeToParcel(dest, flags)
        }

        if (subscribeNewsletter == null) dest.writeInt(0) else {
            dest.writeInt(1)
            subscribeNewsletter.writeToParcel(dest, flags)
        }

        if (featureToggles == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested types write their own layout. Their readers must consume exactly what
            // they wrote, or every later read shifts.
            featureToggles.writeToParcel(dest, flags)
        }

        if (paymentMethods == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(paymentMethods.size)
            paymentMethods!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }

    }

    // Android's Parcelable contract finds the reader through this CREATOR.
    companion object CREATOR : Parcelable.Creator<ECSPILConfig> {
        override fun createFromParcel(parcel: Parcel): ECSPILConfig {
            var deliveryAddressFields: ArrayList<ConfigField>? = null
            var billingAddressFields: ArrayList<ConfigField>? = null
            val couponField: ConfigField?
            val emailInputField: ConfigField?
            var consentInputFields: ArrayList<ConfigField>? = null
            val srcApplicable: ConfigField?
            val subscribeNewsletter: ConfigField?
            val configFeatureToggles: ConfigFeatureToggles?
            var paymentMethods: ArrayList<ConfigPaymentMethod>? = null

            // A flag of 0 leaves the list null. Otherwise, for example, flag 1 and size 2 cause
            // two ConfigField records to be read in sequence.
            if (parcel.readInt() == 0) {
                deliveryAddressFields = null
            } else {
                val size = parcel.readInt()
                deliveryAddressFields = ArrayList()
                for (i in 0 until size)
                    deliveryAddressFields.add(ConfigField.CREATOR.createFromParcel(parcel))
            }

            if (parcel.readInt() == 0) {
                billingAddressFields = null
            } else {
                val size = parcel.readInt()
                billingAddressFields = ArrayList()

                for (i in 0 until size)
                    billingAddressFields.add(ConfigField.CREATOR.createFromParcel(parcel))
            }
            // Coupon is read before email to mirror the write order.
            couponField = if (parcel.readInt() == 0) null else ConfigField.CREATOR.createFromParcel(parcel)
            emailInputField = if (parcel.readInt() == 0) null else ConfigField.CREATOR.createFromParcel(parcel)

            if (parcel.readInt() == 0) {
                consentInputFields = null
            } else {
                val size = parcel.readInt()
                consentInputFields = ArrayList()

                for (i in 0 until size)
                    consentInputFields.add(ConfigField.CREATOR.createFromParcel(parcel))
            }

            srcApplicable = if (parcel.readInt() == 0) null else ConfigField.CREATOR.createFromParcel(parcel)
            subscribeNewsletter = if (parcel.readInt() == 0) null else ConfigField.CREATOR.createFromParcel(parcel)
            configFeatureToggles = if (parcel.readInt() == 0) null else ConfigFeatureToggles.CREATOR.createFromParcel(parcel)
            // No else branch is needed here, because paymentMethods was declared null and stays
            // null when the flag is 0.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                paymentMethods = ArrayList()

                for (i in 0 until size)
                    paymentMethods.add(ConfigPaymentMethod.CREATOR.createFromParcel(parcel))
            }

            // The arguments are positional and follow the constructor's property order.
            return ECSPILConfig(
                deliveryAddressFields,
                billingAddressFields,
                couponField,
                emailInputField,
                consentInputFields,
                srcApplicable,
                subscribeNewsletter,
                configFeatureToggles,
                paymentMethods
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<ECSPILConfig>(size)
    }
}
