/*
 * Shows the device-searching screen through BaseInfoLayout and forwards its close action to the
 * owner. It owns a main-looper Handler whose queued work the fragment clears on pause.
 */
package com.philips.cdp.ohc.tuscany.home.product_card.screens.connect

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import baselayout.BaseInfoLayout

internal class ConnectLayout(
    context: Context,
    container: ViewGroup,
    private val onCloseButtonClicked: () -> Unit,
    updateStatusBarColor: (Int, Boolean) -> Unit
) :
    BaseInfoLayout(context, container, updateStatusBarColor) {


    private val handler = Handler(Looper.getMainLooper())

    fun clearPendingCallbacks() {
        // A null token matches everything, so every callback and message on this handler is
        // dropped.
        handler.removeCallbacksAndMessages(null)
    }

        /**
         * Binds a new SearchingConfig on each call, passing a lambda that forwards to
         * onCloseButtonClicked and an empty one.
         */
        fun show() {
            val config = ConnectScreenConfig.SearchingConfig()
            bind(config, {onCloseButtonClicked()}, { })
        }
}
