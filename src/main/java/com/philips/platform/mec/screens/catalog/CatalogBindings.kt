package com.philips.platform.mec.screens.catalog

import android.view.View
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.uid.view.widget.Label

/**
 * The price setters the catalogue rows call when they rebind.
 */
object CatalogBindings {

    /**
     * Shows the product's price as the shop formatted it; without one the label is emptied.
     */
    @JvmStatic
    fun setPrice(label: Label, product: ECSProduct?) {
        label.text = product?.attributes?.price?.formattedValue ?: ""
    }

    /**
     * Shows the discounted price when the product has one that differs from its price; otherwise
     * the label is hidden.
     */
    @JvmStatic
    fun setDiscountedPrice(label: Label, product: ECSProduct?) {
        val discountPrice = product?.attributes?.discountPrice?.formattedValue
        if (discountPrice != null && discountPrice != product.attributes?.price?.formattedValue) {
            label.text = discountPrice
            label.visibility = View.VISIBLE
        } else {
            label.visibility = View.GONE
        }
    }
}
