// Stands in for the product catalogue's answer to a search: the products found.
package com.philips.cdp.prxclient.datamodels.search

import android.os.Parcelable
import com.philips.cdp.prxclient.response.ResponseData
import kotlinx.parcelize.Parcelize

@Parcelize
data class PRXSearchResponseData(
    var success: Boolean? = null,
    var productsInCurrentLocale: Int? = null,
    var products: List<PRXSearchProduct>? = null
) : ResponseData(), Parcelable
