package com.philips.cdp.ohc.tuscany.new_feature

/**
 * One page of a new feature: its title and description, and an image given either by the url of
 * a content asset or by a drawable resource.
 */
data class CardItem(
    val title: String,
    val description: String?,
    val iconAssetId: String?,
    val imageRes: Int?
)
