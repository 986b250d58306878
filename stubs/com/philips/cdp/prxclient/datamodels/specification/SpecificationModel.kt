// Stands in for the product catalogue's answer with the specification of a product, in chapters of items.
package com.philips.cdp.prxclient.datamodels.specification

import com.google.gson.annotations.SerializedName
import com.philips.cdp.prxclient.response.ResponseData

class SpecificationModel(
    @SerializedName("success") var isSuccess: Boolean? = null,
    var data: Data? = null
) : ResponseData() {

    class Data(var csChapter: List<CsChapterItem>? = null)
}
