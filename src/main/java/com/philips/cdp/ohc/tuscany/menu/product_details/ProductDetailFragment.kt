/*
 * Shows the details of the stored brush handle: connection, battery, brush mode, intensity, brush
 * head, charger errors, model and firmware state. It also offers actions to switch handles,
 * register the product, update firmware or open related screens. State arrives from two
 * activity-scoped view models through LiveData observers registered in initUiOnViewCreated. The
 * fragment's own connected flag, set by the handleConnected observer, decides whether each value
 * is drawn or replaced by the empty placeholder. Clicks either go through homeNavigation to other
 * screens or open the lazily built dialogs, whose buttons lead into the same device-switch flow.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.bhm.SmartBhTrackerJetPackFragment
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.coco.product_registration.ProductRegistrationDialogs
import com.philips.cdp.ohc.tuscany.coco.product_registration.RegisterYourProductFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareUpdateFragment
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.startOnBoarding
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import com.philips.cdp.ohc.tuscany.views.session.Battery
import com.philips.ohc.sonicpro.R
import app.databinding.DeviceInfoBinding
import dfu.DfuFragment
import brushing.dfu.DfuVideoFragment
import org.koin.android.ext.android.inject
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.FirmwareUpgradeNotifier
import app.elvivik.support.TimeUtils
import app.elvivik.support.TuscanyUtils
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.dranolor.InvalidChargerWarningFragment

class ProductDetailFragment : BaseFragment() {

    /**
     * Backing field set in bindView and cleared in unbindView; the non-null binding getter below
     * throws if read outside that window, so every view access must stay inside the view
     * lifecycle.
     */
    private var _binding: DeviceInfoBinding? = null
    private val binding: DeviceInfoBinding get() = _binding!!
    /**
     * Last value seen from handleConnected; the battery, intensity, mode and brush head renderers
     * show real values only while this is true, so the observer updates it before any redraw.
     */
    private var connected = false
    private val homeNavigation: HomeNavigation by inject()
    private val bleActivityViewModel: BleActivityViewModel by activityViewModels()
    private val viewModel: ProductDetailViewModel by activityViewModels()
    /**
     * Both dialog helpers are lazy, so they are built on first use with requireContext and the
     * child fragment manager, which needs the fragment attached.
     */
    private val progressDialog: ProductDetailDialogs by lazy { createProgressDialog() }
    private val registrationDialogs: ProductRegistrationDialogs by lazy { createRegistrationDialogs() }
    /**
     * Default target for the get-started browser screen; fetchFirmwareUpdateUrl may replace it
     * later, but only with a non-empty configured value.
     */
    private var firmwareUrl: String = "https://www.vendor.example/get-started"

    override fun bindView(rootView: View) {
        _binding = DeviceInfoBinding.bind(rootView)
    }
    override fun getPageName() = "MyHandleScreen"
    override fun getLayoutId(): Int = R.layout.fragment_product_detail

    private fun createProgressDialog(): ProductDetailDialogs {
        return ProductDetailDialogs(requireContext(), childFragmentManager)
    }

    private fun createRegistrationDialogs(): ProductRegistrationDialogs {
        return ProductRegistrationDialogs(requireContext(), childFragmentManager)
    }

    /**
     * Observers are attached before refreshDeviceState asks both view models for fresh state, so
     * the replies reach the handlers registered here.
     */
    override fun initUiOnViewCreated() {
        initToolbar()
        fetchFirmwareUpdateUrl()
        observeBleHomeData()
        observeModelData()
        refreshDeviceState()
        binding.dfuInfoImage.setOnClickListener { navigateByStatus() }
        binding.firmwareLayout.setOnClickListener { openFirmwareUpdate() }
        binding.connectNewHandleButton.setOnClickListener { handleConnectAction() }
        binding.brushHeadImage.setOnClickListener { openSmartBhTracker() }
        binding.invalidChargerLayout.setOnClickListener {
            openFeatureScreen()
        }
        setupDeviceInfoClick()
    }

    override fun unbindView(){
        _binding = null
    }

    /**
     * The button is disabled at once to block repeat taps; onDeviceConnected and
     * dismissDialogAndEnable are what turn it back on.
     */
    private fun handleConnectAction() {
        binding.connectNewHandleButton.isEnabled = false

        // With no stored device there is nothing to confirm, so the switch flow starts straight
        // away without a dialog.
        if (!viewModel.hasDevice()) {
            onDeviceConnected()
            return
        }
        // Only an explicit false counts as Bluetooth off; a null value falls through to the
        // connection check. Bluetooth off and a disconnected handle both get the same
        // no-previous-handle dialog, while a connected handle gets the delete confirmation.
        if (bleActivityViewModel.bluetoothEnabled.value == false) {
            showConnectionDialog()
            return
        }
        if (!connected) {
            showConnectionDialog()
            return
        }
        showBrushHeadDialog()
    }

    private fun observeBleHomeData() {
        with(bleActivityViewModel) {
            // Order matters: connected is updated first so that resetState, the firmware text and
            // the later renderers read the new state; on disconnect every field falls back to its
            // placeholder.
            handleConnected.observe(viewLifecycleOwner) { isConnected ->
                connected = isConnected
                updateConnectionStatus(isConnected)
                if (!isConnected) {
                    resetState()
                }
                updateFirmwareUpdateTime()
                refreshDeviceState()
            }
            batteryPowerLiveData.observe(viewLifecycleOwner) { onBatteryStatusChange(it) }
            brushModeLiveData.observe(viewLifecycleOwner) { updateBrushMode(it) }
            // A new brush head list is passed to the view model with the current connection flag,
            // then the mode text is redrawn because the tongue-care label depends on the attached
            // head.
            brushHeadIds.observe(viewLifecycleOwner) {
                viewModel.connectHandle(connected, it)
                updateBrushMode(brushModeLiveData.value)
            }
            intensityLiveData.observe(viewLifecycleOwner) {
                setIntensity(viewModel.getIntensityLabelRes(it))
            }
            // The emitted value itself is unused; the view model recomputes the charger error from
            // whether the scan has completed, and the result comes back through
            // chargerErrorLiveData.
            invalidChargerState.observe(viewLifecycleOwner) {
                viewModel.updateChargerError(bleActivityViewModel.isScanCompleted())
            }
            // Inside this with block the call resolves to the BLE view model's own no-argument
            // updateBrushMode, not to the fragment method, which takes a mode.
            updateBrushMode()
        }
    }

    private fun observeModelData() {
        with(viewModel) {
            // Each model name emission refreshes both the plain model text and the image-and-name
            // container; a null name shows the placeholder and hides the container.
            getDeviceModelNameLiveData().observe(viewLifecycleOwner) {
                showModelName(it)
                updateDeviceInfo(it)
            }
            // The pair carries a label resource and a hide flag for the info icon; when
            // disconnected the label becomes the placeholder and the icon is hidden through the
            // default argument.
            headResultLiveData.observe(viewLifecycleOwner) {
                if (connected) {
                    binding.brushHeadText.setText(it.first)
                    showHideBrushHeadInfoIcon(it.second)
                } else {
                    binding.brushHeadText.setText(R.string.BTRY_LVL_EMPTY)
                    showHideBrushHeadInfoIcon()
                }
            }
            chargerErrorLiveData.observe(viewLifecycleOwner) {
                updateInvalidChargerInfo(it)
            }
        }
    }

    private fun updateConnectionStatus(status: Boolean) {
        if (status) {
            binding.bluetoothText.text =
                getString(R.string.PROD_CONNECTED)//Status is now shown as Connected
            binding.bluetoothText.setTextColor(
                requireContext().getColor(R.color.gray_text_color)
            )
        } else {
            binding.bluetoothText.text =
                getString(R.string.TXT_NOT_CONNECTED)//Status is now shown as Not Connected
            binding.bluetoothText.setTextColor(
                requireContext().getColor(R.color.status_red_color_1)
            )
        }
    }

    /**
     * The image comes from getDeviceInfo; the name prefers the view model's stored name and uses
     * the device info name resource only when that string is empty.
     */
    private fun updateDeviceInfo(deviceModelName: String?) {
        deviceModelName?.let {
            binding.deviceInfoContainer.setVisible()
            val deviceInfo = viewModel.getDeviceInfo()
            binding.connectedModelImage.setImageResource(deviceInfo.menuImageRes)
            binding.connectedModelNameText.text =
                viewModel.getDeviceModelName().ifEmpty { getString(deviceInfo.name) }
        } ?: run {
            binding.deviceInfoContainer.setGone()
        }
    }

    /**
     * Three branches. Disconnected shows the placeholder. Connected with Bluetooth reported
     * enabled shows a percentage in a level-dependent colour. Connected with Bluetooth reported
     * off falls back to coarse words for LOW, GOOD and FULL, and to the placeholder otherwise. The
     * null default lets resetState clear the row.
     */
    private fun onBatteryStatusChange(battery: Pair<Int, Battery.Power>? = null) {
        with(binding) {
            if (connected) {
                if (viewModel.isBluetoothEnabled(requireContext())) {

                    binding.batteryText.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            viewModel.getBatteryColorRes(battery?.second)
                        )
                    )
                    // The first element of the pair is the number fed into the view model's
                    // percent format string.
                    binding.batteryText.text =
                        String.format(viewModel.getPercentFormat(), battery?.first)
                } else {
                    when (battery?.second) {
                        Battery.Power.LOW -> {
                            binding.batteryText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.status_red_color_1
                                )
                            )
                            binding.batteryText.text =
                                getString(R.string.HC_INTENSITY_LOW)
                        }

                        Battery.Power.GOOD -> {
                            binding.batteryText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.gray_text_color
                                )
                            )
                            binding.batteryText.text =
                                getString(R.string.GOAL_GOOD)
                        }

                        Battery.Power.FULL -> {
                            binding.batteryText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.gray_text_color
                                )
                            )
                            binding.batteryText.text =
                                getString(R.string.BRUS_BATTERY_FULL)
                        }

                        else -> {
                            binding.batteryText.text =
                                getString(R.string.BTRY_LVL_EMPTY)
                            binding.batteryText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.gray_text_color
                                )
                            )
                        }
                    }
                }
            } else {
                binding.batteryText.text = getString(R.string.BTRY_LVL_EMPTY)
                binding.batteryText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_text_color
                    )
                )
            }
        }
    }

    /**
     * Values other than -2, -1 and 0 show the count. For example, 3 formats the error message with
     * 3, reveals the warning image and makes the row clickable, so a tap reaches
     * openFeatureScreen.
     */
    private fun updateInvalidChargerInfo(invalidChargerCount: Int) {
        with(binding) {
            // -2 hides the charger row, -1 shows an empty value
            when (invalidChargerCount) {
                -2 -> {
                    invalidChargerLayout.setGone()
                    // The early return skips the setVisible at the end, so the row stays gone.
                    return
                }
                -1 -> {
                    invalidChargerCountText.setText(R.string.BTRY_LVL_EMPTY)
                    invalidChargerImage.setGone()
                    invalidChargerLayout.isClickable = false
                }

                0 -> {
                    invalidChargerCountText.setText(R.string.DRANOLOR_MYHANDLE_NO_ERROR)
                    invalidChargerImage.setGone()
                    invalidChargerLayout.isClickable = false
                }

                else -> {
                    invalidChargerCountText.text = getString(
                        R.string.DRANOLOR_MYHANDLE_ERROR_MESSAGE,
                        invalidChargerCount
                    )
                    invalidChargerImage.setVisible()
                    invalidChargerLayout.isClickable = true
                }
            }
            invalidChargerLayout.setVisible()
        }
    }

    private fun openFeatureScreen() {
        val invalidChargerWarningFragment = InvalidChargerWarningFragment(true)
        homeNavigation.navigateTo(invalidChargerWarningFragment)
    }

    private fun initToolbar(){
        binding.titleBar.let {
            it.title.setText(R.string.MY_PRODUCTS)
            it.backButton.setOnClickListener {
                // Back goes through the activity's back dispatcher, so registered back callbacks
                // run just as for the system back action.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    private fun showModelName(model: String?) {
        model?.let {
            binding.modelText.text = it
        } ?: run {
            binding.modelText.text = getString(R.string.BTRY_LVL_EMPTY)
        }
    }

    private fun fetchFirmwareUpdateUrl() {
        // The lookup reports through a callback; the success callback only overwrites firmwareUrl
        // with a non-empty value, and nothing is passed as the third argument.
        ProductConfigUtils.getProductUrl(
            "xian.dfu.link",
            { setFirmwareUrl(it) },
            null)
    }

    private fun openSmartBhTracker() {
        homeNavigation.navigateTo(SmartBhTrackerJetPackFragment())
    }

    private fun setFirmwareUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            firmwareUrl = url
        }
    }

    private fun onDeviceConnected() {
        // postValue delivers on the main thread later, so the handleConnected observer then resets
        // the UI to its disconnected state. The view model is then asked to delete the device:
        // onDeviceDelete resets the BLE listeners and launchConnection starts the switch.
        bleActivityViewModel.handleConnected.postValue(false)
        viewModel.deleteDeviceAndConnect(onDeviceDelete = {
            bleActivityViewModel.resetBleListeners()
        }, launchConnection = { onDeviceSwitchRequested() })
        // The button is re-enabled and the dialog dismissed on every call; dismissing also builds
        // the lazy dialog helper if it was never shown.
        binding.connectNewHandleButton.isEnabled = true
        progressDialog.dismiss()
    }

    /**
     * Deregisters the current device, flags a sync as executing, then starts onboarding on the
     * device-switching path.
     */
    private fun onDeviceSwitchRequested() {
        viewModel.deregisterDartDevice()
        bleActivityViewModel.setSyncExecuting(true)
        startOnBoarding(OnBoardingPath.DEVICE_SWITCHING)
    }

    /**
     * Reached only from the register row, which gets its listener only when hasRegisteredProduct
     * was true at view creation.
     */
    private fun onRegisterProductClick() {
        if (viewModel.hasDevice()) {
            homeNavigation.navigateTo(RegisterYourProductFragment())
        } else {
            registrationDialogs.showCannotRegisterDialog()
        }
    }

    /**
     * Status 1 opens the video screen, 32 opens the get-started browser with firmwareUrl, and
     * every other value is handed to DfuFragment unchanged.
     */
    private fun navigateByStatus() {
        when (val status = viewModel.getDevicesOnboarded()) {
            1, 32 -> {
                if (status == 1) {
                    homeNavigation.navigateTo(DfuVideoFragment.newInstance())
                } else {
                    openGetStartedScreen()
                }
            }
            else -> homeNavigation.navigateTo(DfuFragment.newInstance(status))
        }
    }

    private fun openGetStartedScreen() {
        val gotoFirmwareUrlFrag = BrowserDialogFragment.newInstance(
            firmwareUrl, R.string.ONBG_XIAN_CONNECTED
        )
        homeNavigation.navigateTo(gotoFirmwareUrlFrag)
    }


    /**
     * The argument is a string resource id; 0, which is the default, or a missing connection shows
     * the placeholder. resetState relies on the default.
     */
    private fun setIntensity(intensity: Int? = 0) {
        if (connected && intensity != 0) {
            binding.intensityText.setText(intensity!!)
        } else {
            binding.intensityText.text = getString(R.string.BTRY_LVL_EMPTY)
        }
    }


    private fun setupDeviceInfoClick() {
        if (viewModel.hasRegisteredProduct()) {
            binding.registerProductLayout.let {
                it.setVisible()
                it.setOnClickListener {
                    onRegisterProductClick()
                }
            }
        }
    }

    /**
     * Priority: an available update while connected wins, then the last sync text; with neither,
     * the text view is hidden again right after being made visible.
     */
    private fun updateFirmwareUpdateTime(){
        val firmwareNotificationInfo = FirmwareUpgradeNotifier.getFirmwareInfo(context)
        val isFirmwareUpdatePresentWhenConnected = viewModel.isConnectedAndUpdateAvailable(isHandleConnected = connected, isUpdateAvailable = firmwareNotificationInfo.isUpdateAvailable)
        //Every time connection status is changed last sync updates
        val lastSyncTime = getLastUpdateText()
        binding.firmwareUpdateTimeText.setVisible()
        if(isFirmwareUpdatePresentWhenConnected){
            binding.firmwareUpdateTimeText.text = getString(R.string.FIRMWARE_UPDATE_AVAILABLE)
        }else{
            if(lastSyncTime != null){
                binding.firmwareUpdateTimeText.text = lastSyncTime
            }else{
                binding.firmwareUpdateTimeText.setGone()
            }
        }
    }

    /**
     * A negative timestamp yields null, so for example -1 hides the firmware time text; any other
     * value is formatted with TimeUtils into the last-update string.
     */
    private fun getLastUpdateText(): String? {
        val lastSyncTime = viewModel.getLastSyncTimestamp()
        if (lastSyncTime < 0L) {
            return null
        }
        return getString(R.string.FWUP_LAST_UPDATE, TimeUtils.formatDate(lastSyncTime))
    }

    /**
     * Without a stored device the tap does nothing.
     */
    private fun openFirmwareUpdate() {
        if (viewModel.hasDevice()) {
            homeNavigation.navigateTo(FirmwareUpdateFragment.newInstance())
        }
    }

    /**
     * Confirming runs the same switch flow as onDeviceConnected; cancelling closes the dialog and
     * re-enables the connect button.
     */
    private fun showBrushHeadDialog() {
        progressDialog.showDeleteDialog(pListener = { onDeviceConnected() },
            nListener = { dismissDialogAndEnable() })
    }

    private fun dismissDialogAndEnable() {
        progressDialog.dismiss()
        binding.connectNewHandleButton.isEnabled = true
    }

    private fun showConnectionDialog() {
        progressDialog.showNoPreviousHandleDialog(pListener = { onDeviceConnected() },
            nListener = { dismissDialogAndEnable() })
    }

    /**
     * The default true hides the icon; runOnUiThread runs the change at once when already on the
     * main thread and posts it otherwise.
     */
    private fun showHideBrushHeadInfoIcon(hide: Boolean = true) {
        requireActivity().runOnUiThread { applyBrushHeadInfoVisibility(hide) }
    }

    private fun applyBrushHeadInfoVisibility(hide: Boolean) {
        with(binding) {
            if (hide) {
                brushHeadImage.setGone()
            } else {
                brushHeadImage.setVisible()
            }
        }
    }

    /**
     * The tongue-care label replaces the mode name only when both the onboarded check and the
     * tongue-clean head check pass; a null mode or no connection shows the placeholder.
     */
    private fun updateBrushMode(mode: BrushMode.Mode?) {
        if (connected && mode != null) {
            if (DeviceFeatureUtils.isXianOnboarded(context) && bleActivityViewModel.isTongueCleanBrushHead()) binding.modeText.text =
                getString(R.string.BRUS_TONGUE_CARE) else binding.modeText.text =
                TuscanyUtils.getBrushModeName(requireContext(), mode)
        } else {
            binding.modeText.text = getString(R.string.BTRY_LVL_EMPTY)
        }
    }

    /**
     * Both calls only request fresh data; the results arrive through the observers registered
     * earlier.
     */
    private fun refreshDeviceState() {
        bleActivityViewModel.requestHandleState()
        viewModel.refreshDeviceStatus()
    }

    /**
     * Called by the handleConnected observer after connected is already false, so each renderer
     * below takes its placeholder branch; connectHandle gets the false flag without brush head
     * ids.
     */
    private fun resetState() {
        updateBrushMode(null)
        setIntensity()
        viewModel.connectHandle(connected)
        onBatteryStatusChange()
    }

    /**
     * The model name is refreshed on every resume, which re-runs the model name observer and
     * redraws the model text and device info.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateDeviceModelName()
    }
}
