package com.philips.platform.ecs.microService.model.filter

/**
 * How the product catalogue is sorted; the value is the sort the shop service takes.
 */
enum class ECSSortType(val value: String) {
    topRated("topRated"),
    priceAscending("price-asc"),
    priceDescending("price-desc"),
    discountPercentageAscending("discountPercentage-asc"),
    discountPercentageDescending("discountPercentage-desc"),
}
