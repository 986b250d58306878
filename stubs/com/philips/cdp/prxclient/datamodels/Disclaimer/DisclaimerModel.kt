// Stands in for the product catalogue's answer with the disclaimers of a product.
package com.philips.cdp.prxclient.datamodels.Disclaimer

import com.google.gson.annotations.SerializedName
import com.philips.cdp.prxclient.response.ResponseData

class DisclaimerModel(
    @SerializedName("success") var isSuccess: Boolean? = null,
    var data: Data? = null
) : ResponseData() {

    class Data(var disclaimers: Disclaimers? = null)
}
