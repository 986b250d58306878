/*
 * Shows a lost-Bluetooth message screen and drives a device-search dialog from view-model state.
 * Connection changes only stop the search. Search-trigger updates and onResume both go through
 * updateSearchingState, which starts the search, shows an in-app failure notice, or opens the
 * consent screen when consent is not accepted. The search controller is created in
 * initUiOnViewCreated, and it must exist before any observer or onResume uses it, since the
 * lateinit field throws otherwise; onPause always stops the search.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import android.view.View
import android.widget.TextView
import analytics5.AnalyticsReporter
import ble.search.BleSearchListener
import ble.search.BleSearchPresenter
import ble.search.BleSearchController
import notification.InAppNotificationHelper
import com.philips.ohc.sonicpro.R
import app.elvivik.support.OnboardingNavUtils.showBleConsent

class BluetoothLostFragment : BrushingMessageFragment() {
    private lateinit var bleSearchingDialog: BleSearchController

    private fun observeViewModel() {
        // Any connection update, whether true, false or null, only stops the search; the value
        // itself is not read.
        bleViewModel.handleConnected.observe(viewLifecycleOwner) { onStateChanged(it) }
        // Trigger updates pass true for displayNotAbleToConnect, so a false value leads to the
        // failure notice rather than the consent check.
        bleViewModel.deviceSearchTrigger
            .observe(viewLifecycleOwner) { updateSearchingState(it, true) }
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        observeViewModel()
        setupSearchingDialog()
        (rootView.findViewById<View?>(R.id.description) as TextView?)?.text =
            getString(R.string.BRUS_LOST_BLUETOOTH)
    }

    override fun onPause() {
        super.onPause()
        dismissSearchingDialog()
    }

    override fun onResume() {
        super.onResume()
        // The resume path keeps the default false flag, so when no search is possible it falls
        // through to the consent check instead of the failure notice.
        updateSearchingState(bleViewModel.canPerformDeviceSearching())
    }

    private fun onStateChanged(connected: Boolean?) {
        onSearchComplete()
    }

    private fun dismissSearchingDialog() {
        bleSearchingDialog.stopSearch()
    }

    private fun showConnectionFailure() {
        dismissSearchingDialog()
        showConnectFailureDialog()
    }

    private fun showConnectFailureDialog() {
        getBrushingView()?.clear()
        // The notice appears only when the last trigger value is exactly false; for null or true
        // the brushing view is just cleared.
        val isConnected = bleViewModel.deviceSearchTrigger.value

        if (isConnected != null && !isConnected) {
            getBrushingView()?.let { inAppNotificationHelper ->
                inAppNotificationHelper.show(
                    inAppNotificationHelper.context.getString(R.string.BLE_UNABLE_TO_CONNECT_YOUR_HANDLE),
                    null,
                    inAppNotificationHelper.context.getString(R.string.TXT_MORE_INFO),
                    null,
                    true
                )
                inAppNotificationHelper.setActionClickListener {
                    onMoreInfoClick(inAppNotificationHelper, it)
                }
            }
        }
    }

    private fun onMoreInfoClick(
        inAppNotificationHelper: InAppNotificationHelper,
        v: View?
    ) {
        inAppNotificationHelper.dismiss()
        showBleConsent(inAppNotificationHelper.context)
        AnalyticsReporter.trackInAppNotification("Unable to connect your handle:More Info")
    }

    private fun setupSearchingDialog() {
        // The listener always reports not connected and not ready. First-attempt and retry answers
        // come from the view model, and a retry request acts like a back press.
        bleSearchingDialog = BleSearchPresenter.Factory.create(
            requireContext(),
            childFragmentManager, object : BleSearchListener {
                override fun isConnected(): Boolean = false
                override fun isHandleReady(): Boolean = false

                override fun isFirstAttempt(): Boolean = bleViewModel.isBleSearching()

                override fun hasRetriesLeft(): Boolean {
                    return bleViewModel.canPerformDeviceSearching()
                }

                override fun onRetryRequested() {
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        )
    }

    private fun onSearchComplete() {
        dismissSearchingDialog()
    }

    private fun showSearchingDialog() {
        getBrushingView()?.dismiss()
        bleSearchingDialog.startSearch()
    }

    private fun updateSearchingState(
        canPerformDeviceSearching: Boolean,
        displayNotAbleToConnect: Boolean = false
    ) {
        // Updates that arrive while not resumed are dropped; onResume evaluates the state again,
        // so the screen catches up then.
        if (!isResumed) {
            return
        }
        if (canPerformDeviceSearching) {
            showSearchingDialog()
        } else if (displayNotAbleToConnect) {
            showConnectionFailure()
        } else {
            // If consent is accepted and no search is possible, nothing changes here.
            if (!bleViewModel.isBleConsentAccepted()) {
                dismissSearchingDialog()
                homeNavigation.navigateTo(BleConsentFragment())
            }
        }
    }
}
