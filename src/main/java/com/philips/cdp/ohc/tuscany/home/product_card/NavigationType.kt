/*
 * Enumerates three navigation kinds as plain constants without data.
 */
package com.philips.cdp.ohc.tuscany.home.product_card

enum class NavigationType {
    FRAGMENT,
    ACTIVITY,
    TAB
}
