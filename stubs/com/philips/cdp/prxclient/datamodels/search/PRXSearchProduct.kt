// Stands in for the product catalogue's search hit: a product in a locale.
package com.philips.cdp.prxclient.datamodels.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PRXSearchProduct(
    var ctn: String? = null,
    var locale: String? = null,
    var productTitle: String? = null,
    var imageURL: String? = null
) : Parcelable
