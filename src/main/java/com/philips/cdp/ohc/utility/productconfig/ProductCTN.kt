package com.philips.cdp.ohc.utility.productconfig

/**
 * The product CTNs of a country for each handle family: one default CTN per family (Viking also
 * has one for its medium handle), and a model-name map for the Cairo families.
 */
data class ProductCTN(
    val tuscanyProductCtn: FamilyCtn? = null,
    val shanghaiProductCtn: FamilyCtn? = null,
    val vikingProductCtn: FamilyCtn? = null,
    val osakaProductCtn: FamilyCtn? = null,
    val xianProductCtn: FamilyCtn? = null,
    val cairo1ProductCtn: Cairo? = null,
    val cairo2ProductCtn: Cairo? = null
)

/**
 * CTN of a handle family; medium is set only where the family has a medium handle.
 */
data class FamilyCtn(
    val default: String? = null,
    val medium: String? = null
)
