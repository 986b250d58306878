// Stands in for the product catalogue's consumer care contact of a product category: its phone number.
package com.philips.cdp.prxclient.datamodels.cdls

import android.os.Parcelable
import com.philips.cdp.prxclient.response.ResponseData
import kotlinx.parcelize.Parcelize

@Parcelize
data class CDLSDetails(
    var phoneNumber: String? = null
) : ResponseData(), Parcelable
