// Stands in for the product catalogue's asset of a product: its URL, type and file extension.
package com.philips.cdp.prxclient.datamodels.assets

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Asset(
    var asset: String? = null,
    var type: String? = null,
    var extension: String? = null
) : Parcelable
