// Stands in for the product catalogue's list of assets of a product.
package com.philips.cdp.prxclient.datamodels.assets

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Assets(
    var asset: List<Asset>? = null
) : Parcelable
