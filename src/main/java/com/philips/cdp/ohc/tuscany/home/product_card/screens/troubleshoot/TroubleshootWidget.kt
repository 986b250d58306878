/*
 * Shows one troubleshooting card at a time by handing a new TroubleshootItem and two click
 * handlers to the inherited bind. A close click always goes to onCloseButtonClicked. The main
 * button goes to the web view callback for the support card, to Bluetooth settings for the
 * repairing card, and to onButtonClicked for the other three.
 */
package com.philips.cdp.ohc.tuscany.home.product_card.screens.troubleshoot

import android.content.Context
import android.view.ViewGroup
import baselayout.BaseInfoLayout

/**
 * updateStatusBarColor is only forwarded to BaseInfoLayout, while the other callbacks are kept for
 * the click lambdas.
 */
class TroubleshootWidget(
    context: Context,
    container: ViewGroup,
    private val onCloseButtonClicked: () -> Unit,
    private val onButtonClicked: () -> Unit,
    updateStatusBarColor: (Int, Boolean) -> Unit,
    private val showCustomerSupportWebView: () -> Unit,
    private val onOpenBleSettingsButtonClicked: () -> Unit
) : BaseInfoLayout(context, container, updateStatusBarColor) {

    fun showCustomerSupportCard() = bind(
        TroubleshootItem.CustomerSupportItem(), onCloseClick = {
            onCloseButtonClicked()
        },
        onButtonClick = {
            showCustomerSupportWebView.invoke()
        }
    )

    fun showRepairingCard() = bind(
        TroubleshootItem.RepairingItem(), onCloseClick = {
            onCloseButtonClicked()
        },
        onButtonClick = {
            onOpenBleSettingsButtonClicked()
        }
    )

    /**
     * This card, the Bluetooth reset card and the sync failure card all call onButtonClicked, so
     * the caller must track which card is showing.
     */
    fun showResetToothbrushCard() = bind(
        TroubleshootItem.ResetToothbrushItem(), onCloseClick = {
            onCloseButtonClicked()
        },
        onButtonClick = {
            onButtonClicked()
        }
    )

    fun showResetBluetoothCard() = bind(
        TroubleshootItem.ResetBluetoothItem(), onCloseClick = {
            onCloseButtonClicked()
        },
        onButtonClick = {
            onButtonClicked()
        }
    )

    fun showSyncFailureCard() = bind(
        TroubleshootItem.SyncFailureItem(),
        onCloseClick = {
            onCloseButtonClicked()
        },
        onButtonClick = {
            onButtonClicked.invoke()
        }
    )
}
