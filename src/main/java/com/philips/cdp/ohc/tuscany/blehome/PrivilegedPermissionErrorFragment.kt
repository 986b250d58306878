/*
 * Dialog for a Bluetooth privileged-permission error, drawn with Compose. Close and try-again only
 * dismiss it, and settings opens the system Bluetooth settings. It pauses handle operations on the
 * view model the host activity shares, and asks that model to reconnect the handle when the dialog
 * is destroyed.
 */
package com.philips.cdp.ohc.tuscany.blehome

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.BaseLayoutDialogFragment
import com.philips.cdp.ohc.utility.log.TuscanyLog

open class PrivilegedPermissionErrorFragment : BaseLayoutDialogFragment() {
    /**
     * Scoped to the host activity, so this is the same instance the activity uses.
     */
    private val viewModel: BleActivityViewModel by activityViewModels()

    companion object {}

    private fun openBluetoothSettings() {
        // Any exception from launching the settings screen is logged and not rethrown.
        try {
            val settingsIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            startActivity(settingsIntent)
        } catch (e: Exception) {
            TuscanyLog.e(
                "PrivilegedPermissionErrorFragment",
                "openBluetoothSettings: " + e.message
            )
        }
    }

    override fun createView(): View =
        ComposeView(requireContext()).apply {
            setContent {
                PrivilegedPermissionErrorView(
                    onCloseClick = { dismiss() },
                    onTryAgainClick = { dismiss() },
                    onSettingsClick = { openBluetoothSettings() }
                )
            }
        }

    override fun getPageName(): String = "Bluetooth privileged permission screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with connectHandleIfNeeded in onDestroy, so handle work stays stopped for the
        // dialog's whole lifetime.
        viewModel.stopHandleOperations()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.connectHandleIfNeeded()
    }
}
