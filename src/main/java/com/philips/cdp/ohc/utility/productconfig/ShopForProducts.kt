package com.philips.cdp.ohc.utility.productconfig

/**
 * The CTNs the shop lists under each product category of a country.
 */
data class ShopForProducts(
    val tuscanyConnectedProducts: List<String>? = null,
    val toothbrushHeads: List<String>? = null,
    val freshBreath: List<String>? = null,
    val electricToothbrushes: List<String>? = null,
    val airFloss: List<String>? = null,
    val teethWhitening: List<String>? = null,
    val zalvoriaForKids: List<String>? = null
)
