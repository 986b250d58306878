/*
 * Shows a connection troubleshooting screen that reports whether Bluetooth and location are on,
 * with buttons that open the matching system settings and a help button that opens customer care.
 * After the base class binds the view, initUiOnViewCreated sets up the toolbar and click handlers,
 * then observes the activity-scoped view model's Bluetooth and location LiveData. Each emission
 * rewrites the status text, the button label and the description for that setting. The binding
 * exists only between bindView and unbindView, and every view access goes through getBinding, so
 * UI updates must stay inside that window.
 */
package com.philips.cdp.ohc.tuscany.brushing.error

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.activityViewModels
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.customercare.JapanCustomerCareFragment
import app.databinding.DeviceConnectionBinding
import app.lifecycle.ContextColors
import app.systembar.SystemBarStyle
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.coco.consumercare.DigitalCareHostFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleSetupController
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import deeplink.DeepLinkActionHandler
import handle.models.HandleAssetFactory
import org.koin.android.ext.android.inject

class BleTroubleShootFragment : BaseFragment() {

    /**
     * Holds the binding only while the view exists: bindView sets it and unbindView clears it.
     */
    private var binding: DeviceConnectionBinding? = null
    /**
     * Scoped to the host activity through activityViewModels, so this fragment reads the same
     * Bluetooth and location state as the activity's other fragments.
     */
    private val viewModel: BleActivityViewModel by activityViewModels()
    /**
     * Injected through Koin; used only in onResume.
     */
    private val deviceSetupViewModel: BleSetupController by inject()

    private val homeNavigation: HomeNavigation by inject()

    // Status and navigation bars share the searching background; the defaulted middle parameters are left out.
    override fun getSystemBarStyle(): SystemBarStyle
        = SystemBarStyle(
            R.color.device_searching_bg, false,
            navigationBarColor = R.color.device_searching_bg, isNavigationBarColorLight = false
        )

    override fun getPageName(): String
        = "Connection troubleshooting"

    override fun getLayoutId(): Int {
        return R.layout.ble_troubleshoot
    }

    /**
     * Toolbar and click handlers are wired before observing, so the first state emissions update
     * views that are already set up.
     */
    override fun initUiOnViewCreated() {
        initToolbar()
        setupViews()
        observeState()
    }

    private fun observeState() {
        // Tied to viewLifecycleOwner so callbacks stop once the view is destroyed, which keeps
        // getBinding's non-null assumption valid inside them.
        viewModel.bluetoothEnabled.observe(viewLifecycleOwner) { onBluetoothStateChanged(it) }
        viewModel.locationProviderStatus.observe(viewLifecycleOwner) { onLocationStateChanged(it) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the settings screens opened by this
        // fragment's buttons.
        deviceSetupViewModel.postBleStatusEvents()
    }

    private fun onBluetoothStateChanged(isOn: Boolean) {
        updateBluetoothStatus(isOn)
    }

    private fun onLocationStateChanged(isOn: Boolean) {
        updateLocationStatus(isOn)
    }

    private fun getBinding(): DeviceConnectionBinding {
        // Throws NullPointerException if called before bindView or after unbindView.
        return binding!!
    }

    private fun setupViews() {
        getBinding().run {
            toolbar.root.setBackgroundColor(ContextColors.getColor(requireContext(), R.color.device_searching_bg))
            deviceImageView.setImageResource(HandleAssetFactory.createCurrentHandle().connectImageRes)
            // Only the visibility is changed, so the click listener on the next line is still
            // attached to the hidden button.
            if (!viewModel.isProductSupported()) bleCustomerSupport.visibility = View.GONE
            bleCustomerSupport.setOnClickListener { onHelpClicked() }
            enableBleConnection.setOnClickListener { onBluetoothSettingsClicked() }
            enableLocationConnection.setOnClickListener { onLocationSettingsClicked() }
        }
    }

    private fun onHelpClicked() {
        navigateToHelp()
    }

    /**
     * Navigates to the help section of the application.
     *
     * This function checks the user's country code to determine which help
     * screen (Japan-specific or general) should be displayed.
     */
    private fun navigateToHelp() {
        // The comparison ignores case, so "jp" and "JP" both lead to the Japanese screen; any
        // other code, including an empty one, leads to the general one.
        if (SharedPreferencesHelper.getInstance(requireContext()).generalPreference.countryCode.equals("JP", true)) {
            homeNavigation.navigateTo(JapanCustomerCareFragment())
        } else {
            homeNavigation.navigateTo(DigitalCareHostFragment())
        }
    }

    override fun unbindView() {
        binding = null
    }

    override fun bindView(rootView: View) {
        binding = DeviceConnectionBinding.bind(rootView)
    }

    @SuppressLint("SetTextI18n")
    private fun updateBluetoothStatus(isOn: Boolean) {
        getBinding().run {
            if (isOn) {
                // Status text is a colon prefix joined to the localized on or off word, hence the
                // SetTextI18n suppression. Once Bluetooth is on, the button changes from enabling
                // Bluetooth to checking the connection.
                bluetoothStatus.text = " : ${getString(R.string.on_text)}"
                enableBleConnection.setText(R.string.BLE_CHECK_CONNECTION)
                bluetoothDesc.setText(R.string.BLE_TROBULESHOOT_DESC2)
            } else {
                bluetoothStatus.text = " : ${getString(R.string.off_text)}"
                enableBleConnection.setText(R.string.BLE_ENABLE_BLUETOOTH)
                bluetoothDesc.setText(R.string.BLE_TROBULESHOOT_DESC1)
            }
        }
    }

    private fun updateLocationStatus(isOn: Boolean) {
        // Visibility is recomputed on every location emission, not only once at setup.
        updateLocationAccessVisibility()
        updateLocationStatusText(isOn)
    }

    private fun updateLocationAccessVisibility() {
        getBinding().run {
            // With direct BLE connection enabled, the whole location section is hidden, but its
            // text is still updated.
            if (viewModel.isBleDirectConnectionEnabled()) {
                locationAccessLayout.setGone()
                locationDesc.setGone()
            } else {
                locationAccessLayout.setVisible()
                locationDesc.setVisible()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateLocationStatusText(isOn: Boolean) {
        getBinding().run {
            // Each branch sets the button label as a side effect and yields the status string as
            // its value.
            locationStatus.text = if (isOn) {
                enableLocationConnection.setText(R.string.BLE_CHECK_CONNECTION)
                " : ${getString(R.string.on_text)}"
            } else {
                enableLocationConnection.setText(R.string.LOC_ENABLE)
                " : ${getString(R.string.off_text)}"
            }
        }
    }

    private fun onBluetoothSettingsClicked() {
        // The trailing lambda is empty, so this screen takes no further action after the call.
        DeepLinkActionHandler.openDeepLink(requireContext(), "aurora://system/bluetoothSettings") {
            // DO NOTHING
        }
    }

    private fun onLocationSettingsClicked() {
        DeepLinkActionHandler.openDeepLink(requireContext(), "aurora://system/LocationEnableRequest", null) {
            // DO NOTHING
        }
    }

    private fun initToolbar() {
        getBinding().toolbar.run {
            title.setText(R.string.BLE_CONNECTION_TROBULESHOOT_TITLE)
            backButton.setOnClickListener { onBackClicked() }
        }
    }

    private fun onBackClicked() {
        // Goes through the back-press dispatcher so registered callbacks run. It does nothing when
        // the fragment is not attached to an activity.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
