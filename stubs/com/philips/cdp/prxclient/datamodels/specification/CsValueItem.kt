// Stands in for the product catalogue's value of a specification item.
package com.philips.cdp.prxclient.datamodels.specification

data class CsValueItem(
    var csValueName: String? = null
)
