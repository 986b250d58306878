package com.philips.platform.mec.screens.catalog

import com.philips.platform.ecs.microService.model.product.ECSProduct

/**
 * One row of the catalogue: the product and its ratings summary as text (average rating, the
 * review text and the number of reviews); each of these is null until the ratings are known.
 */
class CatalogItemViewModel(
    val product: ECSProduct,
    var rating: String? = null,
    var review: String? = null,
    var reviewCount: String? = null,
)
