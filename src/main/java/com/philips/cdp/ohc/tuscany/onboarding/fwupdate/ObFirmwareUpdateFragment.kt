package com.philips.cdp.ohc.tuscany.onboarding.fwupdate

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.BaseFirmwareUpdateFragment
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareUpdateViewModel
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleSetupController
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.databinding.ProgressBinding
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.onboarding.TeaserFragment
import app.elvivik.support.setGone

/**
 * Firmware update screen shown during the onboarding/setup flow.
 *
 * <p>Extends {@link BaseFirmwareUpdateFragment} with onboarding-specific behavior:
 * when the update completes, progression is handled by
 * {@link OnBoardingViewModel#moveToNextState()}.
 */

open class ObFirmwareUpdateFragment : BaseFirmwareUpdateFragment() {

    companion object {}

    private val bleViewModel: BleSetupController by inject()
    @get:JvmName("onboardingViewModelValue") private val onboardingViewModel: OnBoardingViewModel by activityViewModels()

    /**
     * The same instance as the base screen's: one view model of this class per fragment.
     */
    protected val viewModel: FirmwareUpdateViewModel by viewModel()

    private var deployStarted: Boolean = false
    /**
     * This starts true, so the handle counts as connected until a disconnect event arrives.
     */
    private var handleConnected: Boolean = true
    /**
     * startUpdate sets this flag. onResume starts the update while it is set.
     */
    private var pendingCompleteClick = false
    /**
     * True while the page's view is there and no completion is shown: onFirmwareServiceAvailable returns
     * early without it.
     */
    private var firmwareServiceReady = false

    private var _binding: ProgressBinding? = null
    private val binding: ProgressBinding
        get() = _binding!!

    private fun isHandleUnavailable(): Boolean =
        !handleConnected || bleViewModel.getHandleState() == HandleState.Run || !super.canProceedUpdate()

    override fun getLayoutId(): Int = R.layout.blank_background_layout

    override fun getPageName(): String? = null

    /**
     * Toothbrush is not available. Shows device not found dialog and allows the user to try again.
     */
    override fun showNoHandFoundNotification() {
        logI("MANDATORY_FIRMWARE_UPDATE", "showNoHandleFoundDialog")
        // Retry re-runs the availability check, which opens the device search screen if the handle
        // is still unavailable.
        super.showTryAgainDialog {
            canProceedUpdate()
        }
    }

    /**
     * Checks if the device is available for firmware update.
     * If not, shows device search screen.
     */
    override fun canProceedUpdate(): Boolean =
        if (isHandleUnavailable()) {
            showUpdateScreen()
            false
        } else {   // handle available and everything fine
            true
        }

    override fun showLowBatteryDialog(lowBatteryDismissListener: () -> Unit) {
        // The given listener is replaced, so dismissing the low-battery dialog always steps back.
        super.showLowBatteryDialog {
            moveToPreviousScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is registered here and unregistered in onDestroy, so events still arrive
        // while its view is destroyed.
        register(this)
    }

    /**
     * Show the device search screen.
     */
    private fun showUpdateScreen() {
        (activity as OnBoardingActivity).replaceFragment(TeaserFragment())
    }

    private fun moveToPreviousScreen() {
        logI("MANDATORY_FIRMWARE_UPDATE", "moveToPreviousScreen")
        // When handleBack returns false, the device search screen is shown instead.
        if (onboardingViewModel.handleBack().not()) {
            showUpdateScreen()
        }
    }

    /**
     * Remembers the completion and, once the fragment is resumed, starts the
     * update flow with a callback that moves onboarding to the next state.
     */
    override fun startUpdate(completeClickListener: () -> Unit) {
        // The flag is recorded before the resume check so onResume can start the update later.
        // Completion always moves onboarding to the next state, whatever listener is passed.
        pendingCompleteClick = true
        // The completion's Continue moves onboarding on, no longer the firmware-service event.
        firmwareServiceReady = false
        if (!isResumed) return
        pendingCompleteClick = false
        super.startUpdate {
            onboardingViewModel.navigateWithExtras()
        }
    }

    /**
     * Creates the toolbar configuration for this screen.
     *
     * @return toolbar data with the device status indicator hidden
     */
    fun createStatusConfig(): ToolbarData {
        return ToolbarData(
            isDeviceStatusIndicatorVisible = false,
        )
    }

    override fun bindView(rootView: View) {
        _binding = ProgressBinding.bind(rootView)
    }

    override fun onSearchRetried() {
        super.onSearchRetried()
        showUpdateScreen()
    }

    override fun onUpdateCancelled() {
        super.onUpdateCancelled()
        logI("MANDATORY_FIRMWARE_UPDATE", "onFwUpdateCancelled")
        moveToPreviousScreen()
    }

    override fun onInterruptDialogClosed() {
        moveToPreviousScreen()
    }

    override fun onFailDialogClosed() {
        moveToPreviousScreen()
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        //Bind toolbar UI config via shared ViewModel
        onboardingViewModel.toolbarData.value = createStatusConfig()
        firmwareServiceReady = true
        // If pending firmware info applies, the update starts at once. Otherwise the screen waits
        // for the firmware service.
        if (applyPendingFirmwareInfo()) {
            binding.progressBarFwService.setGone()
            startUpdateIfUpgradable()
        } else {
            observeServiceWait()
            viewModel.waitForFwService()
        }
    }

    private fun observeServiceWait() {
        // move to next state if service wait is over
        viewModel.getUpdateInProgress().observe(viewLifecycleOwner) { serviceWait ->
            if (serviceWait.not() && !isUpdateInProgress()) {
                // Onboarding advances only when the wait has ended and no update is in progress.
                logI("MANDATORY_FIRMWARE_UPDATE", "service wait over : moveToNextState")
                onboardingViewModel.navigateWithExtras()
            }
        }
    }

    protected fun getOnboardingViewModel() = onboardingViewModel

    private fun onHandleConnected() {
        handleConnected = true
        logI("MANDATORY_FIRMWARE_UPDATE", "onHandleConnected")
    }

    private fun onHandleDisconnected() {
        logI("MANDATORY_FIRMWARE_UPDATE", "onHandleDisconnected")
        handleConnected = false
        // The handle is reconnected only if it drops after deploy has started. Clearing the flag
        // makes a later disconnect not reconnect again.
        if (deployStarted == true) {
            bleViewModel.startScanning()
            logI("MANDATORY_FIRMWARE_UPDATE", "startScan()")
            deployStarted = false
        }
    }

    protected fun onFirmwareServiceAvailable() {
        logI("MANDATORY_FIRMWARE_UPDATE", "firmware service available from obFirmwareUpdateFragment")
        // Ignored until the firmware service is marked ready.
        if (!firmwareServiceReady) return
        if (applyPendingFirmwareInfo()) {
            binding.progressBarFwService.setGone()
            startUpdateIfUpgradable()
        } else if (!isUpdateInProgress()) {
            // When no pending firmware info applies, onboarding moves on (once) without an update;
            // the restarted handle's event during an update leaves that to the completion.
            firmwareServiceReady = false
            onboardingViewModel.navigateWithExtras()
        }
    }

    override fun onDeployStart() {
        logI("MANDATORY_FIRMWARE_UPDATE", "onDeployStart")
        deployStarted = true
    }

    /**
     * Events are delivered on the main thread, so the handlers can touch views and the state flags
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        when (response.key) {
            EventBusKey.BLE_HANDLE_DISCONNECTED -> onHandleDisconnected()
            EventBusKey.BLE_HANDLE_CONNECTED -> onHandleConnected()
            EventBusKey.BLE_FIRMWARE_SERVICE_AVAILABLE -> onFirmwareServiceAvailable()
            else -> {
                TuscanyLog.i("ObFirmwareUpdateFragment", "onEventReceived: ${response.key}")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // if user click the complete button before coming to resume state called for e.g. showfailed dialog
        // so move to next state after super.startupdate() is completed and user moved past resume state
        if (pendingCompleteClick == true) {
            pendingCompleteClick = false
            super.startUpdate { /** moveToNextState **/
                onboardingViewModel.navigateWithExtras()
            }
        }
    }

    override fun unbindView() {
        firmwareServiceReady = false
        _binding = null
    }
}
