// Stands in for the product catalogue's answer with the assets of a product.
package com.philips.cdp.prxclient.datamodels.assets

import com.google.gson.annotations.SerializedName
import com.philips.cdp.prxclient.response.ResponseData

class AssetModel(
    @SerializedName("success") var isSuccess: Boolean? = null,
    var data: Data? = null
) : ResponseData() {

    class Data(var assets: Assets? = null)
}
