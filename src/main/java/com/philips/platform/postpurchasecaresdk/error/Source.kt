/*
 * Records the optional parameter name behind an Error, as a parcelable value.
 */
package com.philips.platform.postpurchasecaresdk.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Source(
    val parameter: String? = null
) : Parcelable
