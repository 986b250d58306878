/*
 * Each ordinal is the value of the "type" argument, so reordering the entries changes which card
 * is shown.
 */
package com.philips.cdp.ohc.tuscany.home.product_card.screens.troubleshoot

enum class TroubleshootTypes {
    FAILED_CONNECTION, BLUETOOTH_RESET, TOOTHBRUSH_PAIRING, SUPPORT_CONTACT, TOOTHBRUSH_RESET
}
