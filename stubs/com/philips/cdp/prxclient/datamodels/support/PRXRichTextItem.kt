// Stands in for the product catalogue's support article: its code and heading.
package com.philips.cdp.prxclient.datamodels.support

data class PRXRichTextItem(
    var code: String? = null,
    var head: String? = null
)
