/*
 * Builds prefilled billing and delivery Address objects from the PIL configuration's address field
 * lists, and converts between user-facing values and configured codes: country name to Country,
 * title display name to title code, and title code to display name. getBillingFieldMap and
 * getDeliveryFieldMap wrap the configured lists in AddressConfigHelper. buildAddress reads each
 * field's default value through that helper, falling back to MECDataHolder contact details for
 * names. The class holds no fields, so configuration is read again from MECDataHolder on each
 * call. It also moves the cart's selected address to the front of a saved list and supplies a
 * shake animation.
 */
package app.checkout

import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import analytics.tracking.AppConstants
import com.philips.platform.ecs.microService.model.common.Address
import com.philips.platform.ecs.microService.model.common.Country
import com.philips.platform.ecs.microService.model.common.Region
import com.philips.platform.ecs.microService.model.config.ConfigField
import com.philips.platform.ecs.microService.model.config.Salutation
import com.philips.platform.mec.utils.MECDataHolder

class AddressFormHelper {

    /**
     * Returns the first supported country whose name or isocode equals the field's default value,
     * so a default of either form matches. When nothing matches, or the field is null, it builds a
     * new Country from the field's isoCode and defaultValue, and both of these may be null.
     */
    private fun findCountry(configFieldCountry: ConfigField?): Country {
        val configFieldCountryCode = configFieldCountry?.isoCode
        val configFieldCountryName = configFieldCountry?.defaultValue

        configFieldCountry?.supportedCountries?.forEach { country ->
            if (configFieldCountryName == country.name || configFieldCountryName == country.isocode)
                return country
        }

        return Country(configFieldCountryCode, configFieldCountryName)
    }

    /**
     * Mutates and returns the same list instance. A cart address without an id leaves the order
     * untouched, as does an id that is not found; a found address moves to index 0.
     */
    fun moveSelectedToTop(billingAddresses: MutableList<Address>, selectedAddressInCart: Address?): MutableList<Address> {
        return when {
            selectedAddressInCart?.id == null -> { billingAddresses }
            else -> {
                val currentAddress = findAddressById(billingAddresses, selectedAddressInCart)
                if (currentAddress != null) {
                    moveToPosition(billingAddresses, currentAddress, 0)
                }
                 billingAddresses
            }
        }
    }

    /**
     * remove relies on Address.equals, and re-adding at newPosition afterwards keeps the list size
     * unchanged.
     */
    private fun moveToPosition(savedAddressList : MutableList<Address>, currentAddress: Address, newPosition: Int) {
        savedAddressList.remove(currentAddress)
        savedAddressList.add(newPosition, currentAddress)
    }

    /**
     * Exact, case-sensitive name match; a null region list or no match yields null.
     */
    fun findRegion(state: String, regions: List<Region>?): Region? =
            regions?.find { region -> region.name == state }

    /**
     * A missing PIL config gives AddressConfigHelper a null field list.
     */
    fun getBillingFieldMap(): AddressConfigHelper {
        val addressConfigFields: List<ConfigField>? = MECDataHolder.getPilConfig()?.billingAddressFields
        return AddressConfigHelper(addressConfigFields)
    }

    /**
     * The billing flag is set after the shared build step, which leaves both flags alone.
     */
    fun getBillingAddress(): Address = buildAddress(getBillingFieldMap()).apply {
        billingAddress = true
    }


    fun getDeliveryAddress(): Address = buildAddress(getDeliveryFieldMap()).apply {
        deliveryAddress = true
    }

    fun getDeliveryFieldMap(): AddressConfigHelper {
        val  addressConfigFields: List<ConfigField>? = MECDataHolder.getPilConfig()?.deliveryAddressFields
        return AddressConfigHelper(addressConfigFields)
    }

    /**
     * The loop never breaks, so with duplicate ids the last match wins. A null
     * selectedAddressInCart compares against a null id and so matches addresses whose id is null.
     */
    fun findAddressById(billingAddresses: List<Address>, selectedAddressInCart: Address?): Address? {
        var currentAddress: Address? = null
        for (address in billingAddresses) {
                if (address.id == selectedAddressInCart?.id) {
                    currentAddress = address
                }
            }
        return currentAddress
    }

    /**
     * Returns the display name of the first salutation whose code equals titleCode, or null when
     * the config has no salutations or none match.
     */
    fun findSalutation(titleCode: String?, titleConfigField: ConfigField?): String? {
        titleConfigField?.salutations?.forEach { salutation ->
            if (titleCode == salutation.code) {
                return salutation.displayName
            }
        }
        return null
    }

    /**
     * True only when the list is both non-null and non-empty.
     */
    fun hasSupportedCountries(countryConfigField: ConfigField?): Boolean {
        val supportedCountries = countryConfigField?.supportedCountries
        return !(supportedCountries == null || supportedCountries.isEmpty())
    }

    /**
     * Always looks countries up in the billing config, even for delivery addresses. The last
     * country with a matching name wins; with no match the address keeps its current country.
     */
    fun setCountryFromName(ecsAddress: Address, countryName: String) {
        val countryConfigField: ConfigField? = getBillingFieldMap().fieldFor(AppConstants.countryKey()).configField
        countryConfigField?.supportedCountries?.forEach { country ->
            if (countryName == country.name) {
                ecsAddress.country = country
            }
        }
    }

    /**
     * Performs the reverse of findSalutation by mapping the stored title display name back to a
     * code. A null isShipping is treated as billing. The last matching salutation wins, and with
     * no match titleCode is left unchanged.
     */
    fun applyTitleCode(ecsAddress: Address, isShipping: Boolean?) {
        val displayName = ecsAddress.title
        val addressFields: List<ConfigField>? = if (isShipping == true) {
            MECDataHolder.getPilConfig()?.deliveryAddressFields
        } else {
            MECDataHolder.getPilConfig()?.billingAddressFields
        }

        addressFields?.let {
            val fieldMapContainer = AddressConfigHelper(it)
            val titleField = fieldMapContainer.fieldFor(AppConstants.titleKey())
            val titleConfigField: ConfigField? = titleField.configField
            val salutations: List<Salutation>? = titleConfigField?.salutations
            salutations?.forEach { salutation ->
                if (displayName == salutation.displayName) {
                    ecsAddress.titleCode = salutation.code
                }
            }
        }
    }

    /**
     * Moves 0 to 10 px along X, and CycleInterpolator(7) repeats that swing 7 times within 500 ms,
     * about 71 ms per cycle.
     */
    fun shakeAnimation(): TranslateAnimation {
        val shakeTranslateX = 10
        return TranslateAnimation(0F, shakeTranslateX.toFloat(), 0F, 0F).apply {
            val cycleCount = 7
            duration = 500
            interpolator = CycleInterpolator(cycleCount.toFloat())
        }
    }

    /**
     * Title, address lines, postal code, town, phone and house number take their configured
     * defaults as they are, so each may be null.
     */
    private fun buildAddress(addressFieldMapContainer : AddressConfigHelper): Address {
        val titleConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.titleKey()).configField
        val givenNameConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.firstNameKey()).configField
        val lastNameConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.lastNameKey()).configField
        val line1ConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.line1Key()).configField
        val line2ConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.line2Key()).configField
        val postalCodeConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.postalCodeKey()).configField
        val townConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.townKey()).configField
        val countryConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.countryKey()).configField
        val phoneConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.phoneKey()).configField
        val houseNumberConfigField: ConfigField? = addressFieldMapContainer.fieldFor(AppConstants.houseNumberKey()).configField

        return Address().apply {
            title = titleConfigField?.defaultValue
            // A null or empty configured default falls back to the stored contact details, which
            // may themselves give null.
            firstName = when {
                givenNameConfigField?.defaultValue.isNullOrEmpty() -> defaultFirstName()
                else -> givenNameConfigField?.defaultValue
            }
            lastName = when {
                lastNameConfigField?.defaultValue.isNullOrEmpty() -> defaultLastName()
                else -> lastNameConfigField?.defaultValue
            }
            line1 = line1ConfigField?.defaultValue
            line2 = line2ConfigField?.defaultValue
            postalCode = postalCodeConfigField?.defaultValue
            town = townConfigField?.defaultValue
            // Code and name start from the field itself. If supported countries exist, both are
            // replaced by findCountry's result, which can still carry nulls when no country
            // matches the default.
            var countryCode = countryConfigField?.isoCode
            var countryName = countryConfigField?.defaultValue
            if (hasSupportedCountries(countryConfigField)) {
                val supportedCountry = findCountry(countryConfigField)
                countryCode = supportedCountry.isocode
                countryName = supportedCountry.name
            }
            // An empty code or name falls back to MECDataHolder.getCountry() for that part only.
            country = Country(
                    if (countryCode.isNullOrEmpty()) MECDataHolder.getCountry() else countryCode,
                    if (countryName.isNullOrEmpty()) MECDataHolder.getCountry() else countryName)
            phone = phoneConfigField?.defaultValue
            houseNumber = houseNumberConfigField?.defaultValue
        }
    }

    /**
     * Returns the contact's first name unless it is empty or equals "null" in any letter case,
     * such as "NULL".
     */
    private fun defaultFirstName(): String? {
        val contactDetails = MECDataHolder.getContactDetails()
        val firstName = contactDetails.firstName
        // The literal text "null" counts as a missing name
        return when {
            firstName.isNotEmpty() && !firstName.equals("null", ignoreCase = true) -> firstName
            else -> null
        }
    }

    /**
     * Applies the same rule as defaultFirstName to the last name: an empty value or "null" in any
     * case gives null.
     */
    private fun defaultLastName(): String? {
        val contactDetails = MECDataHolder.getContactDetails()
        val lastName = contactDetails.lastName
        return when {
            lastName.isNotEmpty() && !lastName.equals("null", ignoreCase = true) -> lastName
            else -> null
        }
    }

}
