/*
 * Wraps a map from group names to product lists so it can be parcelled.
 */
package com.philips.cdp.prodreg.register

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductGroupMapContainer(
        val products: Map<String, List<Product>>
) : Parcelable
