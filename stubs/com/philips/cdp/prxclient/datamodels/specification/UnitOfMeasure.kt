// Stands in for the product catalogue's unit of a specification item.
package com.philips.cdp.prxclient.datamodels.specification

data class UnitOfMeasure(
    var unitOfMeasureSymbol: String? = null
)
