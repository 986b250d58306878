/*
 * Picks the product CTN string for the user's onboarded device from the country-based product
 * config, and decides whether product details are shown at all. getSelectedCtn reads the country's
 * ProductCTN set, then dispatches on the stored onboarded-device value to one family resolver. The
 * Cairo families match by the stored device model name, Viking checks the connected device's type,
 * and the rest take the family default. Missing config, an unmatched value or an absent family
 * entry yields null.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details

import android.content.Context
import app.elvivik.support.ProductSupportChecker
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.productconfig.ProductCTN

class ProductCtnResolver(
    private val context: Context,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val productConfig: ProductConfig
) {

    private fun resolveCairo1Ctn(productCtn: ProductCTN): String? =
        productCtn.cairo1ProductCtn?.getSelectedModelCTN(
            sharedPreferencesHelper.onboardingPreference.deviceModelName
        )

    private fun resolveCairo2Ctn(productCtn: ProductCTN): String? =
        productCtn.cairo2ProductCtn?.getSelectedModelCTN(
            sharedPreferencesHelper.onboardingPreference.deviceModelName
        )

    private fun resolveOsakaCtn(productCtn: ProductCTN): String? =
        productCtn.osakaProductCtn?.default

    private fun resolveVikingCtn(productCtn: ProductCTN): String? =
        if (isMediumDevice()) {
            // A medium device prefers the medium CTN but falls back to default when medium is
            // absent, so a config with only a default still resolves.
            productCtn.vikingProductCtn?.medium ?: productCtn.vikingProductCtn?.default
        } else {
            productCtn.vikingProductCtn?.default
        }

    private fun getCountryProductCtn(): ProductCTN? =
        productConfig.countryBasedProductDetails?.productCtns

    // The onboarded device value selects which product family's CTN applies.
    private fun resolveCtnForOnboardedDevices(productCtn: ProductCTN): String? =
        when (sharedPreferencesHelper.onboardingPreference.devicesOnboarded) {
            // Only these exact values match; any other value, such as 2 or a sum like 9, returns
            // null.
            1 -> resolveTuscanyCtn(productCtn)
            4 -> resolveShanghaiCtn(productCtn)
            8 -> resolveVikingCtn(productCtn)
            16 -> resolveOsakaCtn(productCtn)
            32 -> resolveXianCtn(productCtn)
            64 -> resolveCairo1Ctn(productCtn)
            128 -> resolveCairo2Ctn(productCtn)
            else -> null
        }

    private fun resolveShanghaiCtn(productCtn: ProductCTN): String? =
        productCtn.shanghaiProductCtn?.default

    private fun resolveTuscanyCtn(productCtn: ProductCTN): String? =
        productCtn.tuscanyProductCtn?.default

    private fun resolveXianCtn(productCtn: ProductCTN): String? =
        productCtn.xianProductCtn?.default

    private fun isMediumDevice(): Boolean {
        val device = UtilityAppContext.getInstance().device
        // With no connected device the result is false, so Viking uses its default CTN.
        return device != null && "medium".equals(
            Device.getDeviceType(device.modelNumber),
            ignoreCase = true
        )
    }

    fun shouldShowProductDetails(): Boolean {
        val countryCode = sharedPreferencesHelper.generalPreference.countryCode
        // Hidden when PH cloud is unsupported for this config or the country is CN
        // (case-insensitive); a null country code passes the CN check.
        return !ProductSupportChecker.isPhCloudUnsupported(productConfig) && !"CN".equals(
            countryCode,
            ignoreCase = true
        )
    }

    fun getSelectedCtn(): String? {
        val ctn = getCountryProductCtn()
        return if (ctn != null) resolveCtnForOnboardedDevices(ctn) else null
    }
}
