/*
 * Wraps an optional list of Error entries so they can be parceled together.
 */
package com.philips.platform.postpurchasecaresdk.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PPCPRGError(
    val errors: List<Error>? = null
) : Parcelable
