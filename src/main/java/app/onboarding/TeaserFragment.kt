/*
 * Drives an onboarding search for a handle over BLE: once connectivity is ready it shows a
 * pre-search view and then a searching view, and uses a main-thread Handler to post timed steps
 * that escalate through three troubleshoot dialogs, picked by the view model's retry count.
 * Dismissing one of those dialogs raises the count and posts the next step. The pending Handler
 * callbacks and the one tracked dialog are shared state, so nearly every view change first clears
 * callbacks and dismisses the current dialog, keeping a single timer chain alive. A connected
 * handle ends the search by routing to a firmware update, a battery check or moveToNextState.
 */
package app.onboarding

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import analytics3.AnalyticsHelper
import app.elvivik.support.FirmwareUpgradeNotifier.isBatteryLevelLow
import app.databinding.StepBinding
import app.eventbus.EventBusResponse
import app.urls.UrlData
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.FullScreenDialogFragment
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.onboarding.browser.ObBrowserFragment
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleFragment
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.searching.SearchingType
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot.FirstTroubleshootFragment
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot.ObTroubleshootError22Fragment
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot.SecondTroubleshootFragment
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot.ThirdTroubleshootFragment
import com.philips.cdp.ohc.tuscany.onboarding.fwupdate.FirmwareUpdateOnboardingFragment
import com.philips.cdp.ohc.tuscany.onboarding.fwupdate.ObFirmwareUpdateFragment
import com.philips.ohc.sonicpro.R
import location.permission.LocationPermissions
import org.koin.androidx.viewmodel.ext.android.viewModel

open class TeaserFragment : BleFragment() {
    companion object {}

    /**
     * Holds the retry count, the delays, the error-22 flag and the onboarding checks that this
     * fragment reads.
     */
    private val viewModel by viewModel<DeviceSearchViewModel>()
    private var binding: StepBinding? = null
    /**
     * Passing null to removeCallbacksAndMessages drops every pending runnable, which is how each
     * step cancels the previous timer.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The last dialog opened through showDialog; it is dismissed only while still visible.
     */
    private var currentDialog: FullScreenDialogFragment? = null

    override fun showUrl(urlData: UrlData) {
        // A "cc.weburl" page opens as a dialog whose dismissal counts as a retry and resumes
        // searching; any other service id replaces the screen with a browser fragment.
        if (urlData.serviceId == "cc.weburl") {
            showDialog(
                BrowserDialogFragment.newInstance(urlData.url, urlData.titleStrId),
                createSearchDismissListener()
            )
        } else {
            openFragment(ObBrowserFragment.newInstance(urlData.url, urlData.titleStrId))
        }
    }


    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        // Each status LiveData is wrapped in an EventBusResponse with its key and handed to
        // onLiveDataChange; observing with viewLifecycleOwner stops delivery once the view is
        // destroyed.
        viewModel.bluetoothEnabledStatus.observe(
            viewLifecycleOwner
        ) { onLiveDataChange(EventBusResponse(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, it)) }
        viewModel.locationProviderStatus.observe(
            viewLifecycleOwner
        ) { onLiveDataChange(EventBusResponse(EventBusKey.BLE_LOCATION_PROVIDER_ENABLED_STATUS, it)) }
        viewModel.locationPermissionStatus.observe(
            viewLifecycleOwner
        ) { onLiveDataChange(EventBusResponse(EventBusKey.BLE_LOCATION_PERMISSION_GRANTED_STATUS, it)) }
        viewModel.nearbyProviderStatus.observe(viewLifecycleOwner) { onLiveDataChange(EventBusResponse(EventBusKey.BLE_NEAR_BY_PROVIDER_ENABLED_STATUS, it)) }
    }


    // ─────────────────────────── BleFragment callbacks ───────────────────────────
    override fun onBackPressed(): Boolean {
        // Returns false in the first state so this fragment does not consume the back press there.
        return if (isFirstState()) false else super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Pending search timers are dropped here and are not re-posted when the fragment starts
        // again.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onConnectivityReady(isReadyForConnectivity: Boolean) {
        if (!isReadyForConnectivity) {
            showBluetoothPrompt()
        } else {
            // Stores the location permission check result before the timed search begins.
            viewModel.saveLocationMode(
                LocationPermissions.checkLocationPermission(
                    context
                )
            )
            startConnecting()
        }
    }

    override fun onHandleNotFound() {}

    override fun onMultipleHandlesFound(count: Int) {
        super.onMultipleHandlesFound(count)
        // The isAdded check keeps the dialog off a detached fragment; its retry listener rescans
        // without raising the retry count.
        if (isAdded) showDialog(MultipleHandlesFragment(count), createRetryListener())
    }

    override fun onHandleNotSupported(modelNo: String) {
        dismissDialog()
        // Set before moveToNextState so the base class resets on stop.
        setShouldResetOnStop(true)
        moveToNextState()
    }

    override fun onTroubleshootError22() {
        // The flag set here is read later in onHandleConnected through isBleConnectable.
        stopHandleDiscovery()
        viewModel.setError22Fired(true)
        openFragment(ObTroubleshootError22Fragment())
    }

    override fun onHandleDisconnected() {}

    override fun onHandleConnected(previousOnboarded: Int, newOnboarded: Int) {
        // Worked out before anything else; it is then passed on as the handle-mismatch flag.
        val onBoardChanged = viewModel.isOnboardingChangedFrom(previousOnboarded)
        dismissDialog()
        // Cancels any queued troubleshoot step so no dialog opens after the handle is connected.
        mainHandler.removeCallbacksAndMessages(null)
        viewModel.checkDeltaDentalInsurance()
        viewModel.checkEvleFenInsurance()

        val canShowFW = isBleConnectable(viewModel.isError22Fired(), newOnboarded)
        val isBluetoothOn = isBleEnabled()
        logI("ERROR22_FIRMWARE_UPDATE", "canShowFirmWareUpdate=$canShowFW")

        // Precedence: firmware update first, then the battery check if Bluetooth is on, otherwise
        // the failure path.
        when {
            canShowFW -> showFirmwareUpdate()
            isBluetoothOn -> checkBatteryThenUpdate(onBoardChanged)
            else -> handleSearchFailure(onBoardChanged)
        }
    }

    // ─────────────────────────── BleFragment bind/unbind ───────────────────────────
    override fun bindView(rootView: View) {
        binding = StepBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    override fun getLayoutId(): Int = R.layout.fragment_searching_toothbrush

    // ─────────────────────────── Permission + location ───────────────────────────
    private fun showBluetoothPrompt() {
        if (!isAdded) return
        mainHandler.removeCallbacksAndMessages(null)
        dismissDialog()
        // The controller is only constructed and no reference is kept.
        SearchingPermissionsController(
            this,
            binding!!.parentContainer,
            viewModel
        )
    }

    // ─────────────────────────── Searching start and step ───────────────────────────
    private fun startConnecting() {
        if (!isAdded) return
        mainHandler.removeCallbacksAndMessages(null)
        dismissDialog()
        PreSearchingView(
            this,
            binding!!.parentContainer
        )
        // Example: wait getRetryDelayMillis, then startSearching, then wait getSearchTimeoutMillis
        // before showStep. The reset below runs right away, before the delayed callback, so the
        // first step reads a count of 0.
        mainHandler.postDelayed(
            { startSearching() },
            viewModel.getRetryDelayMillis()
        )
        viewModel.resetRetryCount()
        AnalyticsHelper.trackPage("Connect a toothbrush")
    }

    private fun startSearching() {
        if (!isAdded) return
        mainHandler.removeCallbacksAndMessages(null)
        dismissDialog()
        SearchingLayoutBinder(
            this,
            binding!!.parentContainer,
            SearchingType.SEARCHING
        )
        mainHandler.postDelayed(
            { showStep(viewModel.getRetryCount()) },
            viewModel.getSearchTimeoutMillis()
        )
    }

    private fun showStillSearching() {
        if (!isAdded) return
        mainHandler.removeCallbacksAndMessages(null)
        dismissDialog()
        SearchingLayoutBinder(this, binding!!.parentContainer, SearchingType.STILL_SEARCHING)
    }

    private fun showStep(index: Int) {
        // Trace: 0 shows the first dialog; its dismissal raises the count to 1, and after the
        // timeout the second dialog shows; the next dismissal gives 2 and the third dialog. At 3
        // no branch matches, so nothing shows and no timer is posted.
        when (index) {
            0 -> showDeviceFoundDialog()
            1 -> showTroubleshootDialog()
            2 -> showSupportDialog()
        }
    }

    // ─────────────────────────── Dialog management ───────────────────────────
    private fun dismissDialog() {
        currentDialog?.takeIf { it.isVisible }?.dismiss()
    }

    private fun showDialog(
        dialog: FullScreenDialogFragment,
        dismissListener: DialogInterface.OnDismissListener
    ) {
        if (!isAdded) return
        // Clearing timers here stops an already queued step from opening a second dialog on top.
        dismissDialog()
        mainHandler.removeCallbacksAndMessages(null)
        // showNow commits at once; the listener is attached afterwards and the new dialog replaces
        // the tracked one.
        dialog.showNow(childFragmentManager, null)
        dialog.setDismissListener(dismissListener)
        currentDialog = dialog
    }

    private fun showDeviceFoundDialog() {
        showDialog(FirstTroubleshootFragment(), createSearchDismissListener())
    }

    private fun showTroubleshootDialog() {
        showDialog(SecondTroubleshootFragment(), createSearchDismissListener())
    }

    private fun showSupportDialog() {
        showDialog(
            ThirdTroubleshootFragment().apply {
                setNextClickListener {
                    // Removing the dismiss listener means leaving through the support link neither
                    // counts as a retry nor restarts the search.
                    setDismissListener(null)
                    this@TeaserFragment.openUrlWithServiceId("cc.weburl", R.string.CUSTOMER_SUPPORT)
                }
            },
            createSearchDismissListener()
        )
    }

    // ─────────────────────────── Dismiss listeners ───────────────────────────
    private fun createSearchDismissListener() =
        DialogInterface.OnDismissListener { resumeSearch() }

    private fun createRetryListener() =
        DialogInterface.OnDismissListener { startScanning(); restartSearchDelayed() }

    // ─────────────────────────── Retry loop ───────────────────────────
    private fun restartSearchDelayed() {
        // showStillSearching clears the Handler first, so the timer posted after it is the only
        // one pending.
        showStillSearching()
        mainHandler.postDelayed(
            { showStep(viewModel.getRetryCount()) },
            viewModel.getSearchTimeoutMillis()
        )
    }

    private fun resumeSearch() {
        // Incrementing first means the next showStep reads the following dialog index.
        viewModel.incrementRetryCount()
        restartSearchDelayed()
    }

    // ─────────────────────────── Failure + firmware ───────────────────────────
    private fun handleSearchFailure(isHandleMismatch: Boolean) {
        // Clears the firmware prompt before onboarding moves on.
        viewModel.resetFirmwarePrompt()
        finishSearch(isHandleMismatch)
    }

    private fun finishSearch(isHandleMismatch: Boolean) {
        // The state is reset on stop only while onboarding is not yet complete.
        setShouldResetOnStop(!viewModel.isOnboardingComplete())
        if (isHandleMismatch) {
            // A mismatch adds "isDeviceMismatch" = true to the data passed to the next state.
            moveToNextState(HashMap<String, Any>().apply { put("isDeviceMismatch", true) })
        } else {
            moveToNextState()
        }
    }

    private fun showFirmwareUpdate() {
        // Clearing the error-22 flag keeps a later connection from routing to the firmware update
        // again because of it.
        setShouldResetOnStop(false)
        viewModel.setError22Fired(false)
        openFragment(ObFirmwareUpdateFragment())
    }

    private fun checkBatteryThenUpdate(isHandleMismatch: Boolean) {
        // If isBatteryLevelLow accepts the callback value, the failure path runs; otherwise
        // firmware update onboarding opens without a reset on stop.
        registerLocationListener { batteryLevel ->
            when {
                isBatteryLevelLow(batteryLevel) -> {
                    logI("MANDATORY_FIRMWARE_UPDATE", "battery not good")
                    handleSearchFailure(isHandleMismatch)
                }

                else -> {
                    logI("MANDATORY_FIRMWARE_UPDATE", "battery ok")
                    setShouldResetOnStop(false)
                    openFragment(FirmwareUpdateOnboardingFragment())
                }
            }
        }
    }

    /**
     * Both toolbar flags are passed as true.
     */
    override fun buildToolbarData(): ToolbarData = ToolbarData(true, true)

    override fun getPageName(): Nothing? = null

}
