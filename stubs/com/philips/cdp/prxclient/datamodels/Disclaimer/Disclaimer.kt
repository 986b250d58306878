// Stands in for the product catalogue's disclaimer of a product.
package com.philips.cdp.prxclient.datamodels.Disclaimer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Disclaimer(
    var disclaimerText: String? = null
) : Parcelable
