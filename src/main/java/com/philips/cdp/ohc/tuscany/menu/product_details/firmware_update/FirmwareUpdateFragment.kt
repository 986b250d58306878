/*
 * Shows the device's firmware state and drives the update and reconnect flow around it. LiveData
 * on the activity-scoped BleActivityViewModel (connection, search trigger, scan errors) feeds
 * handlers that end in refreshUiState, which picks one of several screen states. When an update is
 * available but nothing is connected, it either starts a BLE search through a BleSearchController
 * or, if searching is not allowed, navigates to the BLE consent screen. The controller calls back
 * into searchListener, which swaps between the searching dialog and a troubleshoot dialog until a
 * connection arrives. A flag passed in the arguments makes a connected screen start the update by
 * itself after a short delay.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import ble.search.BleSearchListener
import ble.search.BleSearchPresenter
import ble.search.BleSearchController
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.brushing.live.BleConsentFragment
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.ContentFulExpandedFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot.FirstTroubleshootFragment
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.ohc.sonicpro.R
import firmware.upgrade.FlowController
import org.koin.android.ext.android.inject
import app.elvivik.support.setGone
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible

/**
 * Extends HandleUpdateFragment, whose binding, viewModelInstance, availableVersion, oldVersion and
 * dialog members the methods below use, and serves as the click listener for the update button.
 */
open class FirmwareUpdateFragment :
    HandleUpdateFragment(),
    View.OnClickListener,
    FlowController {
    /**
     * Automatically start the update process when the screen becomes transferrable
     */
    protected var shouldStartAutoUpdate = false

    /**
     * Troubleshoot dialog last opened by showSearchDialog; dismissed when a connection is seen or
     * search availability is handled again.
     */
    private var searchDialog: FirstTroubleshootFragment? = null
    private val homeNavigation: HomeNavigation by inject()
    private val viewModel: BleActivityViewModel by activityViewModels()

    /**
     * Non-null asserted, so reading it before the LiveData holds a value throws.
     */
    private val handleConnected get() = viewModel.handleConnected.value!!

    /**
     * Callbacks the search controller queries; several of them change the UI as a side effect, not
     * just answer.
     */
    private val searchListener = object : BleSearchListener {
        // When connected, stops the search and swaps the usage text for the troubleshoot link
        // before reporting true.
        override fun isConnected(): Boolean = if (ConnectedProductHelper.isConnected()) {
            dismissSearchingDialog()
            showTroubleshootText()
            true
        } else {
            false
        }
        // Replaces the search with the troubleshoot dialog and returns true; that dialog's dismiss
        // listener restarts the search, so the two alternate until a connection is made.
        override fun isHandleReady(): Boolean {
            dismissSearchingDialog()
            showSearchDialog()
            return true
        }
        override fun hasRetriesLeft(): Boolean = viewModel.canPerformDeviceSearching()
        override fun isFirstAttempt(): Boolean = viewModel.isBleSearching()

        // A retry request goes back through the activity's back dispatcher instead of restarting
        // the search here.
        override fun onRetryRequested() {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * Assigned in setupBleSearchingDialog during initUiOnViewCreated; it must be set before
     * dismissSearchingDialog or showSearchingDialog run.
     */
    private lateinit var bleSearchingDialog: BleSearchController

    override fun onClick(view: View) {
        if (view.id == R.id.update_button) {
            startUpdateIfUpgradable()
        }
    }

    override fun enableUpdateButton() {
        // Calls arriving while not resumed are ignored, so late callbacks do not touch the button.
        if (!isResumed) {
            return
        }

        binding.updateButton.also {
            it.isEnabled = true
            it.setBackgroundResource(R.drawable.fw_update_selected)
            it.setTextColor(ContextCompat.getColor(it.context, R.color.uidColorWhite))
        }
    }

    override fun disableUpdateButton() {
        if (!isResumed) {
            return
        }
        binding.updateButton.also {
            it.isEnabled = false
            it.setTextColor(ContextCompat.getColor(it.context, R.color.text_disable_color))
            it.setBackgroundResource(R.drawable.btn_base_full_default_disabled)
        }
    }

    /**
     * The search controller is created before the observers are attached, because an observer can
     * fire at once and call dismissSearchingDialog.
     */
    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()

        binding.readMoreText.setOnClickListener { openDetailsPage() }
        binding.updateButton.setOnClickListener(this)
        binding.troubleshootText.setOnClickListener { openTroubleshootPage() }

        setupBleSearchingDialog()
        observeViewModel()
    }

    private fun observeViewModel() {
        // listen device handle change so ui can reflect latest state
        if (viewModelInstance.getUpdateState().isUpdateAvailable) {
            viewModel.scanErrorLiveData.observe(viewLifecycleOwner) { dismissSearchingDialog() }
            viewModel.deviceSearchTrigger.observe(viewLifecycleOwner) { canSearch ->
                handleSearchAvailability(canSearch)
            }
        }
        viewModel.handleConnected.observe(viewLifecycleOwner) { connected ->
            handleConnectionChanged(connected)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A value from the arguments overrides the default; without arguments the flag stays
        // false.
        shouldStartAutoUpdate = arguments?.getBoolean(SHOULD_START_AUTO_UPDATE, shouldStartAutoUpdate) ?: shouldStartAutoUpdate
    }

    override fun onResume() {
        super.onResume()
        // While an update runs, resuming neither restarts the search nor redraws the state.
        if (!isUpdateInProgress()) {
            if (viewModelInstance.getUpdateState().isUpdateAvailable) {
                // Non-null asserted: the search trigger must already hold a value when resuming
                // with an update available.
                handleSearchAvailability(viewModel.deviceSearchTrigger.value!!)
            }
            refreshUiState()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any search when the screen leaves the foreground.
        dismissSearchingDialog()
    }

    private fun hideUpgradeUi() {
        // Only when connected does it switch the troubleshoot link back to the usage text; the
        // troubleshoot dialog is dismissed either way.
        if (ConnectedProductHelper.isConnected()) {
            binding.usageText.setVisible()
            binding.troubleshootText.setInvisible()
        }

        searchDialog?.dismiss()
    }

    override fun loadUpdatedFirmwareContent() {
        binding.updateLayout.setGone()
        viewModelInstance.clearFirmwareUpdateFlags(true)
        binding.statusText.text = getString(R.string.BRUS_FW_UPTO_DATE)
        binding.updateDescText.setVisible()
        binding.readMoreText.visibility = View.GONE
        binding.versionText.text =
            String.format("%s %s", getString(R.string.FW_VERSION), viewModelInstance.deviceVersionNumber)
    }

    private fun setupBleSearchingDialog() {
        bleSearchingDialog = BleSearchPresenter.create(requireContext(), childFragmentManager, searchListener)
    }

    override fun dismissSearchingDialog() {
        bleSearchingDialog.stopSearch()
    }

    private fun scheduleAutoUpdate() {
        if (shouldStartAutoUpdate) {
            restartDownloadDialog()
            // For example, with the flag set, the download dialog restarts and 1000 ms later, on
            // the main thread, startUpdateIfUpgradable runs.
            Handler(Looper.getMainLooper()).postDelayed({ startUpdateIfUpgradable() }, 1_000)
        }
    }

    override fun showSearchingDialog() {
        // Returns early while the confirmation dialog is showing, so the search never covers it.
        confirmationDialog?.dialog
            ?.takeIf(Dialog::isShowing)
            ?.let { return }

        firmWareDialog.dismiss()
        bleSearchingDialog.startSearch()
    }

    private fun showSearchDialog() {
        // showNow needs the fragment to be attached to use its child fragment manager.
        if (!isAdded()) {
            return
        }
        searchDialog = FirstTroubleshootFragment().apply {
            showNow(this@FirmwareUpdateFragment.childFragmentManager, null)

            // Closing the troubleshoot dialog resumes searching.
            setDismissListener {
                bleSearchingDialog.startSearch()
            }
        }
    }

    private fun launchBleConsent() {
        logI("MANDATORY_FIRMWARE_UPDATE", "launchBLEConsentFragment")
        dismissSearchingDialog()
        homeNavigation.navigateTo(BleConsentFragment())
    }

    private fun showCurrentVersion() = binding.run {
        updateLayout.setGone()
        statusText.setInvisible()
        updateDescText.setGone()
        readMoreText.visibility = View.GONE
        versionText.text = String.format("%s %s", getString(R.string.FW_VERSION), viewModelInstance.deviceVersionNumber)
    }

    /**
     * The update is shown but the button stays disabled, because this path runs only while
     * disconnected.
     */
    private fun showUpdateAvailable() = showNewVersion().also {
        disableUpdateButton()
    }

    private fun handleConnectionChanged(isHandleConnected: Boolean) {
        // Ignores connection changes while not resumed; onResume redraws the state instead.
        if (!isResumed) {
            return
        }

        if (isHandleConnected) {
            dismissSearchingDialog()
            hideUpgradeUi()
        }
        refreshUiState()
    }

    /**
     * Connected with pending firmware info: shows the new version, enables the button and maybe
     * auto-updates. Connected without it: up to date. Disconnected but an update is known: version
     * info with a disabled button. Otherwise: only the current version.
     */
    private fun refreshUiState() {
        val info = viewModelInstance.getUpdateState()
        if (handleConnected) {
            if (applyPendingFirmwareInfo()) {
                showNewVersion()
                enableUpdateButton()
                scheduleAutoUpdate()
            } else {
                showUpToDateState()
            }
        } else if (info.isUpdateAvailable) {
            setFirmwareInfo(info)
            showUpdateAvailable()
        } else {
            showCurrentVersion()
        }
    }

    private fun openDetailsPage() {
        homeNavigation.navigateTo(FirmwareUpdateInfoFragment.newInstance(availableVersion!!))
    }

    private fun showNewVersion() = binding.run {
        showShortDescription(availableVersion)
        statusText.text = String.format(getString(R.string.FW_NEW_VER), availableVersion)
        statusText.setVisible()
        updateDescText.setVisible()
        readMoreText.visibility = View.VISIBLE
        versionText.text =
            String.format("%s %s", getString(R.string.FW_VERSION), oldVersion!!.split(" ".toRegex()).toTypedArray()[0])
        updateLayout.setVisible()
    }

    private fun handleSearchAvailability(canPerformDeviceSearching: Boolean) {
        if (!isResumed) {
            return
        }

        // Any open troubleshoot dialog is closed before the search starts or the consent screen
        // opens.
        searchDialog?.dismiss()
        if (canPerformDeviceSearching) {
            showSearchingDialog()
        } else {
            launchBleConsent()
        }
    }

    private fun showTroubleshootText() = binding.run {
        usageText.setInvisible()
        troubleshootText.setVisible()
    }

    override fun onFirmwareServiceFound() {
        refreshUiState()
    }

    override fun onSearchRetried() {
        super.onSearchRetried()
        // After a retry, the update starts only if the handle is reported connected; a null value
        // counts as disconnected.
        if (viewModel.handleConnected.value == true) {
            startUpdateIfUpgradable()
        }
    }

    /**
     * Opens the connectivity troubleshooting content with the fixed key and labels given here.
     */
    private fun openTroubleshootPage() = homeNavigation.navigateTo(
        ContentFulExpandedFragment.newInstance(
            "LiveBrushing_ConnectivityTroubleShooting_AndroidGuide",
            requireContext().getString(R.string.BRUS_TROUBLESHOOT),
            "Connection Fail Xian",
        ),
    )

    /**
     * newInstance stores the auto-update flag under the same key onCreate reads back.
     */
    companion object Factory {
        private const val SHOULD_START_AUTO_UPDATE = "shouldStartAutoUpdate"
        fun newInstance(shouldStartAutoUpdate: Boolean = false) = FirmwareUpdateFragment().apply {
            arguments = Bundle().also { bundle ->
                bundle.putBoolean(SHOULD_START_AUTO_UPDATE, shouldStartAutoUpdate)
            }
        }
    }
}
