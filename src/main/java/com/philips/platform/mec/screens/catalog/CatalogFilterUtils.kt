/*
 * Filters and classifies commerce products by their PRX summary catalogs. hasMatchingActiveCatalog
 * is the shared test: any catalog whose id equals one of the wanted catalog names and whose status
 * is NORMAL or NEW. filterActiveProducts and isConsumerCatalogProduct apply it to CONSUMER, with
 * SHOPPUB added when the data holder enables shop-pub. isPurchasable also requires stock
 * availability, and filterByCategorizedCtns narrows a list by CTN.
 */
package com.philips.platform.mec.screens.catalog

import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.summary.Catalog
import com.philips.platform.ecs.microService.model.filter.ProductFilter
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.mec.utils.MECDataHolder
import analytics.tracking.AppLogger
import analytics.tracking.AvailabilityChecker
import java.util.ArrayList

class CatalogFilterUtils {
    /**
     * Products with null or empty catalogs are dropped and not logged as inactive; kept products
     * stay in input order.
     */
    fun filterActiveProducts(commerceProducts: List<ECSProduct>): List<ECSProduct> {
        val activeCtnList: MutableList<ECSProduct> = mutableListOf()
        val inactiveCtns: MutableList<ECSProduct> = mutableListOf() // Temporary list to collect inactive CTNs
        commerceProducts.forEach { item: ECSProduct ->
            item.summary?.catalogs?.let {
                    if (it.isNotEmpty()) {
                        // With shop-pub enabled, an active catalog in either CONSUMER or SHOPPUB
                        // keeps the product; otherwise only CONSUMER counts.
                        val computedBool = if (MECDataHolder.isShopPubCatalogEnabled())
                            hasMatchingActiveCatalog(it, listOf(PrxConstants.Catalog.CONSUMER, PrxConstants.Catalog.SHOPPUB))
                        else
                            hasMatchingActiveCatalog(it, listOf(PrxConstants.Catalog.CONSUMER))

                        if (computedBool) {
                            activeCtnList.add(item)
                        } else {
                            inactiveCtns.add(item) // Collect inactive CTN
                        }
                    }
                }
            }
        AppLogger.logDebug(this::class.java.simpleName, "inactive CTNs list is :${inactiveCtns}")
        return activeCtnList
    }

    /**
     * Returns the products whose ctn appears in categorizedCtns, in commerceProducts order; a null
     * list yields an empty result, not the unfiltered input.
     */
    fun filterByCategorizedCtns(
        categorizedCtns: java.util.ArrayList<String>?,
        commerceProducts: List<ECSProduct>
    ): List<ECSProduct> {
        val filteredList: MutableList<ECSProduct> = ArrayList()
        if (categorizedCtns != null) {
            for (item in commerceProducts) {
                if (categorizedCtns.contains(item.ctn)) {
                    filteredList.add(item)
                }
            }
        }
        return filteredList
    }

    /**
     * True only when no sort is set and the stock set is non-null and empty; a null stockLevelSet
     * counts as having filters.
     */
    fun hasNoFilters(filter: ProductFilter): Boolean =
        filter.sortType == null && filter.stockLevelSet?.isEmpty() == true

    /**
     * Requires shop-pub enabled, an active SHOPPUB catalog and a positive AvailabilityChecker
     * result; null availability gives false, and a null quantity is passed as 0.
     */
    fun isPurchasable(product: ECSProduct?): Boolean {
        if (!MECDataHolder.isShopPubCatalogEnabled()) return false

        return hasMatchingActiveCatalog(
            product?.summary?.catalogs,
            listOf(PrxConstants.Catalog.SHOPPUB)
        ) &&
                product?.attributes?.availability?.let { availability ->
                    AvailabilityChecker.isAvailable(
                        availability.status,
                        availability.quantity ?: 0
                    )
                } == true
    }

    /**
     * Compares catalogId with the enum constant's name. For example, catalogId "CONSUMER" with
     * status "NEW" matches Catalog.CONSUMER, and any other status fails; a null catalog list
     * returns false.
     */
    fun hasMatchingActiveCatalog(
        productCatalogs: List<Catalog>?,
        prxCatalogs: List<PrxConstants.Catalog>
    ): Boolean {
        productCatalogs ?: return false
        return productCatalogs.any { productCatalog ->
            prxCatalogs.any { prxCatalog ->
                productCatalog.catalogId == prxCatalog.name && (productCatalog.status == "NORMAL" || productCatalog.status == "NEW")
            }
        }
    }

    /**
     * In consumer-only mode an active CONSUMER catalog is enough. Otherwise the product must also
     * not be purchasable, so an in-stock product active in both catalogs counts as shop-pub, not
     * consumer.
     */
    fun isConsumerCatalogProduct(product: ECSProduct?): Boolean =
        if (MECDataHolder.isConsumerCatalogOnly()) {
            hasMatchingActiveCatalog(
                product?.summary?.catalogs,
                listOf(PrxConstants.Catalog.CONSUMER)
            )
        } else {
            hasMatchingActiveCatalog(
                product?.summary?.catalogs,
                listOf(PrxConstants.Catalog.CONSUMER)
            ) && !isPurchasable(
                product
            )
        }
}
