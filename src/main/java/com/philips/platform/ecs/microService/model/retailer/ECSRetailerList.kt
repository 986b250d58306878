package com.philips.platform.ecs.microService.model.retailer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The shops that sell a product.
 */
@Parcelize
data class ECSRetailerList(var wrbresults: Results? = null) : Parcelable {

    @Parcelize
    data class Results(var onlineStoresForProduct: Stores? = null) : Parcelable

    @Parcelize
    data class Stores(var stores: Store? = null) : Parcelable

    @Parcelize
    data class Store(var store: List<Retailer>? = null) : Parcelable

    /**
     * A shop: its name, its product page, whether it has the product, and its logo.
     */
    @Parcelize
    data class Retailer(
        var name: String? = null,
        var buyURL: String? = null,
        var availability: String? = null,
        var logoURL: String? = null,
    ) : Parcelable
}
