// Stands in for the product catalogue's product summary.
package com.philips.cdp.prxclient.datamodels.summary

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Data(
    var ctn: String? = null,
    var productTitle: String? = null,
    var imageURL: String? = null,
    var domain: String? = null,
    var productURL: String? = null,
    var subcategory: String? = null,
    var catalogs: List<Catalog>? = null
) : Parcelable
