// Stands in for the product catalogue's catalog entry of a product: catalog id and status.
package com.philips.cdp.prxclient.datamodels.summary

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Catalog(
    var catalogId: String? = null,
    var status: String? = null
) : Parcelable
