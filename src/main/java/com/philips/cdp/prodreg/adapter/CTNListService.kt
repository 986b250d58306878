/*
 * Groups registered products by group name, orders the groups for display, keeps one product
 * selected and matches products against PRX search results. getProductsWithGroupNameList builds
 * its groups through getGroupProductListMap, and isNoGroupList tests for the same fallback group
 * name that both of them use. Search matching tries the current locale first and then a fixed
 * fallback locale.
 */
package com.philips.cdp.prodreg.adapter

import android.content.Context
import com.philips.cdp.prodreg.launcher.PRUiHelper
import com.philips.cdp.prodreg.register.ProductsWithGroupName
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.cdp.prxclient.datamodels.search.PRXSearchProduct
import com.philips.cdp.prxclient.datamodels.search.PRXSearchResponseData
import prodreg.R.string as Strings

class CTNListService {

    fun isNoGroupList(groupList: List<ProductsWithGroupName>, context: Context?): Boolean {
        // Elvis binds tighter than ==, so a null context compares the lone group's name with
        // "Others"; the result is true only for a single group under the fallback name.
        return groupList.size == 1 && groupList[0].groupName == context?.getString(
            Strings.PRG_Other_title
        ) ?: "Others"
    }

    private fun getGroupProductListMap(
        productList: List<RegisteredProduct>,
        context: Context?
    ): MutableMap<String, MutableList<RegisteredProduct>> {
        // LinkedHashMap keeps groups in first-seen order: products in groups A, none, B, A give
        // A=[1st,4th], Others=[2nd], B=[3rd].
        val productListMap: MutableMap<String, MutableList<RegisteredProduct>> = LinkedHashMap()
        for (product in productList) {
            var productGroupName = product.groupName
            if (productGroupName == null) {
                productGroupName = context?.getString(Strings.PRG_Other_title) ?: "Others"
            }
            if (productListMap.containsKey(productGroupName)) {
                productListMap[productGroupName]?.add(product)
            } else {
                productListMap[productGroupName] = mutableListOf(product)
            }
        }
        return productListMap
    }

    fun getProductsWithGroupNameList(
        productList: List<RegisteredProduct>,
        context: Context?
    ): List<ProductsWithGroupName> {
        val productListMap = getGroupProductListMap(productList, context)
        val productsWithGroupNameList = ArrayList<ProductsWithGroupName>()
        var productsWithOthersGroupName: ProductsWithGroupName? = null
        for (entry in productListMap) {
            val productsWithGroupName = ProductsWithGroupName(entry.key, entry.value)
            // The fallback group is held back and appended last, so the example above comes out A,
            // B, Others; with a null context no key equals null and the order stays as inserted.
            if (entry.key == context?.getString(Strings.PRG_Other_title)) {
                productsWithOthersGroupName = productsWithGroupName
                continue
            }
            productsWithGroupNameList.add(productsWithGroupName)
        }
        if (productsWithOthersGroupName != null) {
            productsWithGroupNameList.add(productsWithOthersGroupName)
        }
        return productsWithGroupNameList
    }

    /**
     * Marks as selected only products that share registeredProduct's CTN. When its groupName is
     * non-null, only its own group is matched and the other groups are cleared; when it is null,
     * CTN matching runs in every group.
     */
    fun refreshRegisteredProductListAfterSelection(
        registeredProduct: RegisteredProduct,
        productsWithGroupNameList: List<ProductsWithGroupName>
    ) {
        for (productsWithGroupName in productsWithGroupNameList) {
            if (productsWithGroupName.groupName != registeredProduct.groupName && registeredProduct.groupName != null) {
                for (product in productsWithGroupName.products) {
                    product.isSelected = false
                }
            } else {
                for (product in productsWithGroupName.products) {
                    if (product.ctn == registeredProduct.ctn) product.isSelected = true else product.isSelected =
                        false
                }
            }
        }
    }

    fun getPRXSearchProductForRegister(
        prxSearchProducts: PRXSearchResponseData,
        registeredProduct: RegisteredProduct
    ): PRXSearchProduct? {
        // A null productsInCurrentLocale counts as 0, which skips the locale from PRUiHelper and
        // goes straight to the en_QQ fallback.
        if ((prxSearchProducts.productsInCurrentLocale ?: 0) > 0) {
            val locale = PRUiHelper.getInstance().locale
            val prxSearchProduct = getPrxSearchProduct(prxSearchProducts, registeredProduct, locale)
            if (prxSearchProduct != null) return prxSearchProduct
        }
        return getPrxSearchProduct(prxSearchProducts, registeredProduct, "en_QQ")
    }

    private fun getPrxSearchProduct(
        prxSearchProducts: PRXSearchResponseData,
        registeredProduct: RegisteredProduct,
        locale: String,
    ): PRXSearchProduct? {
        // A null products list is treated as empty; the first entry matching both the locale
        // (ignoring case) and the CTN wins.
        for (prxSearchProduct in prxSearchProducts.products ?: emptyList()) {
            if (prxSearchProduct.locale.equals(locale, ignoreCase = true) && prxSearchProduct.ctn == registeredProduct.ctn) {
                return prxSearchProduct
            }
        }
        return null
    }

    /**
     * Returns the first product in mProductList order that has a matching search entry and copies
     * that entry's title onto it; returns null if no product matches.
     */
    fun getPassedRegisteredCTNFromBarCodeSearchResult(
        productSummaryResponse: PRXSearchResponseData,
        mProductList: List<RegisteredProduct>
    ): RegisteredProduct? {
        for (product in mProductList) {
            val prxSearchProduct = getPRXSearchProductForRegister(productSummaryResponse, product)
            if (product.ctn == prxSearchProduct?.ctn) {
                product.productTitle = prxSearchProduct?.productTitle
                return product
            }
        }
        return null
    }
}
