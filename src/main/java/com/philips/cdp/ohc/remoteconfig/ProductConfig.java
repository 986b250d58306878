package com.philips.cdp.ohc.remoteconfig;

import com.philips.cdp.ohc.tuscany.productconfigutil.CountryBasedProductDetails;

import java.util.List;

/**
 * The product configuration of the app: the products of the user's country, the default products,
 * and the products of one shop category.
 */
public interface ProductConfig {
    CountryBasedProductDetails getCountryBasedProductDetails();

    CountryBasedProductDetails getDefaultProductDetails();

    /**
     * The products of the category (an InAppPurchaseCategory ordinal) in the given details.
     */
    List<String> getCategoryProducts(int category, CountryBasedProductDetails countryBasedProductDetails);
}
