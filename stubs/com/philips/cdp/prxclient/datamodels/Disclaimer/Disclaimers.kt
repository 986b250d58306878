// Stands in for the product catalogue's list of disclaimers of a product.
package com.philips.cdp.prxclient.datamodels.Disclaimer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Disclaimers(
    var disclaimer: List<Disclaimer>? = null
) : Parcelable
