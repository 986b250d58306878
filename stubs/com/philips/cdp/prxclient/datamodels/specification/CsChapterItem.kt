// Stands in for the product catalogue's specification chapter: a name and its items.
package com.philips.cdp.prxclient.datamodels.specification

data class CsChapterItem(
    var csChapterName: String? = null,
    var csItem: MutableList<CsItemItem>? = null
)
