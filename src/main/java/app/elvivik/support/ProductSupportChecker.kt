package app.elvivik.support

import com.philips.cdp.ohc.remoteconfig.ProductConfig

object ProductSupportChecker {

    /**
     * Returns true if the product has Help & Support enabled.
     * Defaults to true when no country-based product details are available.
     */
    fun isHelpAndSupportEnabled(productConfig: ProductConfig): Boolean {
        val details = productConfig.getCountryBasedProductDetails()
        // With no details, Help & Support counts as enabled.
        return details?.isHelpAndSupport ?: true
    }

    /**
     * Returns true when PH Cloud is NOT supported for this product.
     * Defaults to false when no country-based product details are available.
     */
    fun isPhCloudUnsupported(productConfig: ProductConfig): Boolean {
        val details = productConfig.getCountryBasedProductDetails()
        // With no details this returns false, so PH Cloud counts as supported. Both checks treat
        // missing details as the feature being available.
        return details != null && !details.isPhCloudSupported
    }
}
