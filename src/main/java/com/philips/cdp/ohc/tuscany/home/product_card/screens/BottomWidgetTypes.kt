/*
 * Picks a screen's bottom widget; the searching connect config uses SPINNER.
 */
package com.philips.cdp.ohc.tuscany.home.product_card.screens

enum class BottomWidgetTypes {
    BUTTON,
    SPINNER,
    NONE
}
