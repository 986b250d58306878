/*
 * Shows a Bluetooth consent screen by building a BleConsentView in the bound container. The view
 * gets callbacks to request the nearby permission, navigate back, recolour the status bar and link
 * the privacy notice. Four LiveData streams from the activity-scoped view model carry the
 * Bluetooth, location provider, location permission and nearby states. Each stream pushes its
 * state into the view and then calls checkConsentAndPrompt. Permission launchers come from
 * BleSetupController in onViewCreated and are unregistered in onDestroyView, and onResume asks the
 * controller to post its BLE status events.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.OpenUrlFragment
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.locationhelper.LocationPermissionResult
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleSetupController
import com.philips.ohc.sonicpro.R
import com.philips.platform.uid.view.widget.Label
import app.databinding.RootFrameBinding
import app.elvivik.support.LinkTextHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.systembar.SystemBarStyle
import app.systembar.SystemBarStyler
import app.urls.UrlData

open class BleConsentFragment : OpenUrlFragment() {
    /**
     * Set in bindView and cleared in unbindView; initUiOnViewCreated dereferences it with !!, so
     * it must run after bindView.
     */
    private var binding: RootFrameBinding? = null

    protected val viewModel: BleActivityViewModel by activityViewModel()
    private val bleConsentManager: BleSetupController by inject()

    /**
     * Read by both getSystemBarStyle and setStatusBarColor; darkStatusBar is never changed in this
     * class, so the navigation-bar-light flag stays false.
     */
    private var statusBarColor = R.color.white
    private var darkStatusBar = false

    private lateinit var baseBleConsentLayout: BrushingToggleListener
    /**
     * Not reset in onDestroyView, so the onboarding decision in checkConsentAndPrompt is made at
     * most once per fragment instance, even if the view is recreated.
     */
    private var consentRequested = false

    private var blePermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var locationPermissionLauncher: ActivityResultLauncher<Array<String>>? = null

    protected val homeNavigation: HomeNavigation by inject()

    override fun getPageName(): String? = null

    override fun getLayoutId() = R.layout.layout_fragment_ble_consent

    override fun getSystemBarStyle() =
        SystemBarStyle(statusBarColor, darkStatusBar, isNavigationBarColorLight = darkStatusBar)

    override fun bindView(rootView: View) {
        binding = RootFrameBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        baseBleConsentLayout = BleConsentView(
            requireContext(),
            binding!!.container,
            { requestBlePermission() },
            { handleBackNavigation() },
            { setStatusBarColor(it) },
            { linkPrivacyNotice(it) }
        )
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.bluetoothEnabled.observe(viewLifecycleOwner) { updateBleStatus(it) }
        viewModel.locationProviderStatus.observe(viewLifecycleOwner) { updateLocationProviderStatus(it) }
        viewModel.locationPermission.observe(viewLifecycleOwner) { updateLocationPermission(it) }
        viewModel.nearByStatus.observe(viewLifecycleOwner) { updateNearbyStatus(it) }
    }

    /**
     * During onboarding it returns false so the host handles back; otherwise it navigates back
     * through HomeNavigation and reports the event as consumed.
     */
    override fun onBackPressed(): Boolean {
        return if (viewModel.isOnboarding()) {
            false
        } else {
            homeNavigation.goBack()
            true
        }
    }

    /**
     * Both launchers are assigned before calling super, so they are in place before any base-class
     * view setup runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        blePermissionLauncher = bleConsentManager.getNearByPermissionLauncher(this)
        locationPermissionLauncher = bleConsentManager.getLocationPermissionLauncher(this)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        bleConsentManager.postBleStatusEvents()
    }

    override fun unbindView() {
        binding = null
    }

    override fun onDestroyView() {
        blePermissionLauncher?.unregister()
        locationPermissionLauncher?.unregister()
        super.onDestroyView()
    }

    /**
     * If the launcher is null, for example after onDestroyView, the tap does nothing.
     */
    private fun requestBlePermission() {
        val launcher = blePermissionLauncher
        launcher?.let {
            bleConsentManager.requestNearByPermission(requireContext(), it)
        }
    }

    /**
     * Mirrors onBackPressed, but during onboarding it drives the activity's back dispatcher itself
     * because this is a button tap, not a system back event.
     */
    private fun handleBackNavigation() {
        if (viewModel.isOnboarding()) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        } else {
            homeNavigation.goBack()
        }
    }

    private fun onHyperlinkInit() {
        openUrlWithServiceId("privacy.notice", R.string.ABT_PRIVACY_NOTICE)
    }

    /**
     * Makes the OB_PRIVACY_NOTICE text inside READ_PRIVACY_NOTICE a link coloured
     * text_enable_color, whose handler opens the URL for service id "privacy.notice".
     */
    private fun linkPrivacyNotice(privacyNoticeLink: Label) {
        val textHelper = LinkTextHelper()
        textHelper.setLinkText(
            textView = privacyNoticeLink,
            baseString = getString(R.string.READ_PRIVACY_NOTICE),
            spanString = getString(R.string.OB_PRIVACY_NOTICE),
            linkColor = R.color.text_enable_color,
            onInit = ::onHyperlinkInit
        )
    }

    /**
     * Styles the window only while attached, and also tells the host the colour when it is a
     * BaseCoreActivity; with any other host only the window styling happens.
     */
    private fun applySystemBarStyle(systemBarStyle: SystemBarStyle) {
        activity?.window?.let { window ->
            SystemBarStyler().applySystemBarStyle(requireContext(), window, systemBarStyle)
        }

        val baseActivity = activity as? BaseCoreActivity
        baseActivity?.setStatusBarColor(systemBarStyle.statusBarColor)
    }

    /**
     * Shows URLs in a BrowserDialogFragment through HomeNavigation instead of the base class's
     * handling.
     */
    override fun showUrl(urlData: UrlData) {
        homeNavigation.showDialog(
            BrowserDialogFragment.newInstance(urlData.url, urlData.titleStrId)
        )
    }

    private fun updateBleStatus(bleStatus: Boolean) {
        baseBleConsentLayout.onPrimaryStateChanged(bleStatus)
        checkConsentAndPrompt()
    }

    private fun updateLocationPermission(locationPermissionResult: LocationPermissionResult) {
        // Every result other than DENY counts as granted.
        val permissionGranted = when (locationPermissionResult) {
            LocationPermissionResult.DENY ->  false
            else -> true
        }
        baseBleConsentLayout.apply {
            onPermissionResult(permissionGranted)
        }
        checkConsentAndPrompt()
    }

    private fun updateLocationProviderStatus(locationProviderStatus: Boolean) {
        baseBleConsentLayout.onSecondaryStateChanged(locationProviderStatus)
        checkConsentAndPrompt()
    }

    private fun updateNearbyStatus(nearByStatus: Boolean) {
        baseBleConsentLayout.onTertiaryStateChanged(nearByStatus)
        checkConsentAndPrompt()
    }

    /**
     * Storing the colour keeps a later getSystemBarStyle call consistent with what was just
     * applied.
     */
    private fun setStatusBarColor(statusBarColor: Int) {
        this.statusBarColor = statusBarColor
        applySystemBarStyle(SystemBarStyle(statusBarColor, darkStatusBar, isNavigationBarColorLight = darkStatusBar))
    }

    // Runs once during onboarding: shows the BLE info overlay when all conditions are met,
    // otherwise leaves the screen.
    protected open fun checkConsentAndPrompt() {
        // The flag is set before the check, so a failed check is never retried even when later
        // states change. Outside onboarding nothing happens.
        if (consentRequested || !viewModel.isOnboarding()) return
        consentRequested = true

        val allow = viewModel.areAllConditionsMet(requireContext())
        // Comparing with true treats a null result as not met. The back press is posted to the
        // main looper so it runs after the current observer callback returns, not inside it.
        if (allow == true) {
            viewModel.showBleInfoOverlay.postValue(true)
        } else {
            Handler(Looper.getMainLooper()).post {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
