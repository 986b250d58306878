package com.philips.platform.mec.utils

import app.checkout.ContactDetails
import com.philips.platform.appinfra.AppInfraInterface
import com.philips.platform.ecs.ECSServices
import com.philips.platform.ecs.microService.model.config.ECSPILConfig
import com.philips.platform.pif.DataInterface.MEC.listeners.MECCartUpdateListener
import com.philips.platform.pif.DataInterface.USR.UserDataInterface
import com.philips.platform.uappframework.listener.ActionBarListener
import java.util.Locale

/**
 * What the shop screens share while the shop is open: the app infrastructure, the signed-in user,
 * the shop configuration the service sent, the shop's country and the catalogue switches. Set up
 * when the shop is launched; the getters read it as it stands.
 */
object MECDataHolder {

    private lateinit var appInfra: AppInfraInterface

    lateinit var userDataInterface: UserDataInterface

    /** Sets the title and back button of the host's action bar; null until the shop is launched. */
    var actionBarListener: ActionBarListener? = null

    /** Shows or hides the host's cart icon; null until the shop is launched. */
    var cartUpdateListener: MECCartUpdateListener? = null

    private val ecsServices = ECSServices()

    private var pilConfig: ECSPILConfig? = null

    /** Two-letter country code such as "US"; empty until the shop is set up for a country. */
    private var country: String = ""

    private var shopPubCatalogEnabled = false

    private var consumerCatalogOnly = false

    /**
     * Throws if the shop was never set up.
     */
    fun getAppInfra(): AppInfraInterface = appInfra

    fun setAppInfra(appInfra: AppInfraInterface) {
        this.appInfra = appInfra
    }

    fun getEcsServices(): ECSServices = ecsServices

    fun getPilConfig(): ECSPILConfig? = pilConfig

    fun setPilConfig(pilConfig: ECSPILConfig?) {
        this.pilConfig = pilConfig
    }

    fun getCountry(): String = country

    /**
     * Takes the country of a locale such as "en_US"; a locale without one leaves it empty.
     */
    fun setLocale(locale: String) {
        country = locale.substringAfter('_', "").uppercase(Locale.ROOT)
    }

    fun isShopPubCatalogEnabled(): Boolean = shopPubCatalogEnabled

    fun setShopPubCatalogEnabled(enabled: Boolean) {
        shopPubCatalogEnabled = enabled
    }

    fun isConsumerCatalogOnly(): Boolean = consumerCatalogOnly

    fun setConsumerCatalogOnly(consumerCatalogOnly: Boolean) {
        this.consumerCatalogOnly = consumerCatalogOnly
    }

    /**
     * The signed-in user's first name, last name and e-mail. A detail the user data does not hold
     * comes back as the text "null", which AddressFormHelper treats as missing.
     */
    fun getContactDetails(): ContactDetails {
        val details = userDataInterface.getUserDetails(arrayListOf(GIVEN_NAME, FAMILY_NAME, EMAIL))
        return ContactDetails(
            details[GIVEN_NAME].toString(),
            details[FAMILY_NAME].toString(),
            details[EMAIL].toString()
        )
    }

    private const val GIVEN_NAME = "given_name"
    private const val FAMILY_NAME = "family_name"
    private const val EMAIL = "email"
}
