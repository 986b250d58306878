/*
 * Holds one error entry's optional code, id, source, status and title as a parcelable value.
 */
package com.philips.platform.postpurchasecaresdk.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Error(
    val code: String? = null,
    val id: String? = null,
    val source: Source? = null,
    val status: String? = null,
    val title: String? = null
) : Parcelable
