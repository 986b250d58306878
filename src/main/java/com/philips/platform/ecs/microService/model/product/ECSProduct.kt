package com.philips.platform.ecs.microService.model.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.philips.cdp.prxclient.datamodels.Disclaimer.Disclaimers
import com.philips.cdp.prxclient.datamodels.assets.Assets
import com.philips.cdp.prxclient.datamodels.summary.Data
import kotlinx.parcelize.Parcelize

/**
 * A product of the shop, named by its CTN (the JSON "id"), with the shop's attributes (price,
 * availability, ...). The product catalogue's summary and disclaimers are filled in later by their
 * own requests, so they start out null; so are its images and videos (assets).
 */
@Parcelize
data class ECSProduct(
    @field:SerializedName("id")
    var ctn: String,
    var attributes: Attributes? = null,
    var summary: Data? = null,
    var disclaimers: Disclaimers? = null,
    var assets: Assets? = null,
) : Parcelable
