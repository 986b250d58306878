package com.philips.cdp.ohc.tuscany

import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper

/**
 * For screens that are not an OpenUrlFragment: looks the service id up and opens the URL it
 * names in the browser, with queryString appended. titleStrId is kept for the callers that pass
 * one; the browser shows its own title.
 */
fun Fragment.openUrlWithServiceId(
    serviceId: String,
    titleStrId: Int = 0,
    queryString: String = ""
) {
    ProductConfigUtils.getProductUrl(serviceId, { url ->
        url?.let { ConnectedProductHelper.openUrl(context, it + queryString) }
    }, "https://www.brand.example")
}
