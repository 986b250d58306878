package com.philips.platform.ecs.microService.model.filter

/**
 * The stock levels the product catalogue can be filtered on.
 */
enum class ECSStockLevel {
    InStock,
    LowStock,
    OutOfStock,
}
