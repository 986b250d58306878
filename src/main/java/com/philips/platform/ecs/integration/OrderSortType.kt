/*
 * Internal sort option for orders, each holding its own key string.
 */
package com.philips.platform.ecs.integration

internal enum class OrderSortType(private val type: String) {
    DATE("byDate")
}
