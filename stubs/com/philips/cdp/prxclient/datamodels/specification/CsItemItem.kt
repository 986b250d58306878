// Stands in for the product catalogue's specification item: a name, its values and their unit.
package com.philips.cdp.prxclient.datamodels.specification

data class CsItemItem(
    var csItemName: String? = null,
    var csValue: List<CsValueItem>? = null,
    var unitOfMeasure: UnitOfMeasure? = null
)
