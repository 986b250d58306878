// Stands in for the product catalogue's answer with the support articles of a product.
package com.philips.cdp.prxclient.datamodels.support

import com.google.gson.annotations.SerializedName
import com.philips.cdp.prxclient.response.ResponseData

class SupportModel(
    @SerializedName("success") var isSuccess: Boolean? = null,
    var data: Data? = null
) : ResponseData() {

    class Data(var richTexts: RichTexts? = null)

    class RichTexts(var richText: List<PRXRichText>? = null)
}
