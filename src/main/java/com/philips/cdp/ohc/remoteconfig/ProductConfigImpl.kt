/*
 * Resolves product configuration into CountryBasedProductDetails objects, preferring remote config
 * and falling back to bundled JSON assets. For the current country, it reads the country code from
 * general preferences. If that country's remote config has a PRODUCT_CONFIG object, that object is
 * parsed. Otherwise the asset ProductsConfiguration_<code>.json is used, or
 * ProductsConfiguration_US.json when that yields null. Default details follow the same
 * remote-then-local order, ending with Config_Default.json. getCategoryProducts then picks one
 * shop list out of any such details by category index.
 */
package com.philips.cdp.ohc.remoteconfig

import android.content.Context
import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.productconfigutil.CountryBasedProductDetails
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.InAppPurchaseCategory
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.io.Serializable

class ProductConfigImpl private constructor(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val remoteConfig: RemoteConfig,
    private val context: Context
) : ProductConfig, Serializable {

    /**
     * The constructor is private, so instances come only from create, which returns them typed as
     * the ProductConfig interface.
     */
    companion object FACTORY {
        fun create(sharedPreferencesHelper: SharedPreferencesHelper, remoteConfig: RemoteConfig,
                   context: Context): ProductConfig {
            return ProductConfigImpl(sharedPreferencesHelper, remoteConfig, context)
        }
    }

    /**
     * The asset name is built from the code, so code DE reads ProductsConfiguration_DE.json. The
     * US file is tried only when that load returns null.
     */
    private fun loadLocalCountryConfig(countryCode: String): CountryBasedProductDetails {
        val fileName = String.format(
            "ProductsConfiguration_%s.json",
            countryCode
        )
        // Load country specific product config if available in local else default US product config.
        var jsonString = ConnectedProductHelper.loadJsonFromAsset(fileName, context)
        jsonString = jsonString
            ?: ConnectedProductHelper.loadJsonFromAsset("ProductsConfiguration_US.json", context)
        TuscanyLog.v("RemoteConfig", "Fetched default product config from local$jsonString")
        return Gson().fromJson(jsonString, CountryBasedProductDetails::class.java)
    }

    /**
     * Returns null when Config_Default.json cannot be loaded, so callers of
     * getDefaultProductDetails can tell that no default exists remotely or locally.
     */
    private fun loadDefaultLocalConfig(): CountryBasedProductDetails? {
        val jsonString = ConnectedProductHelper.loadJsonFromAsset("Config_Default.json", context)
        jsonString?.let {
            TuscanyLog.v("LocalDefaultConfig", "Fetched default config file from local")
            return Gson().fromJson(it, CountryBasedProductDetails::class.java)
        }
        return null
    }

    private fun fetchCountryConfig(countryCode: String): CountryBasedProductDetails {
        remoteConfig.getCountryConfig(countryCode)?.let {
            // A remote country config without a PRODUCT_CONFIG key is treated like a missing one
            // and drops through to the local assets. The nested object is serialised back to a
            // string so Gson can map it onto the details class.
            if (it.has("PRODUCT_CONFIG")) {
                TuscanyLog.v("RemoteConfig", "Fetched product config from firebase")
                return Gson().fromJson(
                    it.getJSONObject("PRODUCT_CONFIG").toString(),
                    CountryBasedProductDetails::class.java
                )
            }
        }

        return loadLocalCountryConfig(countryCode)
    }

    override fun getDefaultProductDetails(): CountryBasedProductDetails? {
        remoteConfig.getDefaultConfig()?.let {
            if (it.has("PRODUCT_CONFIG")) {
                TuscanyLog.v("RemoteConfig", "Fetched default product config from firebase")
                return Gson().fromJson(
                    it.getJSONObject("PRODUCT_CONFIG").toString(),
                    CountryBasedProductDetails::class.java
                )
            }
        }

        return loadDefaultLocalConfig()
    }

    override fun getCategoryProducts(
        category: Int, countryBasedProductDetails: CountryBasedProductDetails?
    ): List<String>? {
        val shopForProducts = countryBasedProductDetails?.shopForProducts
        // category is used as an ordinal index into InAppPurchaseCategory, so an out-of-range
        // value makes the array access throw. The when has no else branch, so every constant needs
        // its own case here. A null details object or null shop section gives null for any
        // category.
        return when (InAppPurchaseCategory.values()[category]) {
            InAppPurchaseCategory.TUSCANY_CONNECTED_PRODUCTS -> {
                shopForProducts?.tuscanyConnectedProducts
            }

            InAppPurchaseCategory.TOOTH_BRUSH_HEADS -> {
                shopForProducts?.toothbrushHeads
            }

            InAppPurchaseCategory.FRESH_BREATH -> {
                shopForProducts?.freshBreath
            }

            InAppPurchaseCategory.ELECTRIC_TOOTH_BRUSHES -> {
                shopForProducts?.electricToothbrushes
            }

            InAppPurchaseCategory.AIR_FLOSS -> {
                shopForProducts?.airFloss
            }

            InAppPurchaseCategory.TEETH_WHITENING -> {
                shopForProducts?.teethWhitening
            }

            InAppPurchaseCategory.ZALVORIA_FOR_KIDS -> {
                shopForProducts?.zalvoriaForKids
            }
        }
    }

    /**
     * The country code is read on every call and not cached, so a changed preference takes effect
     * on the next call. Each call also repeats the remote lookup and the JSON parsing.
     */
    override fun getCountryBasedProductDetails(): CountryBasedProductDetails {
        val countryCode = sharedPreferencesHelper.generalPreference.countryCode
        return fetchCountryConfig(countryCode)
    }
}
