// Stands in for the product catalogue's group of support articles, named by its meta system id.
package com.philips.cdp.prxclient.datamodels.support

data class PRXRichText(
    val metaSystemID: String = "",
    val type: String? = null,
    val item: List<PRXRichTextItem>? = null
)
