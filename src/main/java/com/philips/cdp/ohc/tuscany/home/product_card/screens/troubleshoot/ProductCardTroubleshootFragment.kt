/*
 * Shows one troubleshooting card, chosen by the integer "type" argument, inside a
 * TroubleshootWidget whose button callbacks all lead back into this fragment. It observes the
 * shared BLE view model: a found device pushes the consent screen once, and a connection pushes
 * the connection screen. Opening Bluetooth settings sets a flag, so that a later resume on the
 * pairing card pops this screen. Status bar choices are kept in fields so getSystemBarStyle
 * reports the style the widget last applied. Closing, dismissing and finishing pairing each reset
 * the troubleshoot state in ProductCardViewModel before leaving.
 */
package com.philips.cdp.ohc.tuscany.home.product_card.screens.troubleshoot

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.activityViewModels
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.OpenUrlFragment
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.home.product_card.screens.connect.ProductCardConnectionFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import ui.productcard.consent.ProductCardBleConsentFragment
import app.databinding.LayoutProductCardTroubleShootBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.productcard.ProductCardViewModel
import app.systembar.SystemBarStyle
import app.systembar.SystemBarStyler
import app.urls.UrlData

class ProductCardTroubleshootFragment : OpenUrlFragment() {

    private val homeNavigation: HomeNavigation by inject()
    private val viewModel: BleActivityViewModel by activityViewModels()

    private val connectionViewModel: ProductCardViewModel by activityViewModel()

    private lateinit var troubleshootLayout: TroubleshootWidget
    private var statusBarColor: Int = R.color.white
    private var isStatusBarColorLight: Boolean = true
    private var troubleshootType: TroubleshootTypes? = null
    /**
     * Set only by openBluetoothSettings and cleared only by finishPairingFlow.
     */
    private var awaitingBluetoothReturn = false
    /**
     * Ensures the consent screen is pushed at most once for each instance of this fragment, even
     * if the trigger emits again.
     */
    private var hasNavigatedHome = false
    private var wasResumed = false
    private var binding: LayoutProductCardTroubleShootBinding? = null

    override fun getLayoutId(): Int = R.layout.layout_product_card_trouble_shoot

    override fun getPageName(): String? = null

    override fun getSystemBarStyle(): SystemBarStyle {
        val isLight = isStatusBarColorLight
        return SystemBarStyle(
            statusBarColor = statusBarColor,
            isStatusBarColorLight = isLight,
            isNavigationBarColorLight = isLight
        )
    }

    override fun bindView(rootView: View) {
        binding = LayoutProductCardTroubleShootBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Both are set to false on every resume, not only the first one.
        connectionViewModel.setTroubleshootCounterResetAllowed(false)
        connectionViewModel.setCanStartConnectionTimer(false)

        // The first resume is the initial display; later ones may follow a return from the Bluetooth settings.
        if (wasResumed) {
            checkPendingBluetoothReturn()
        } else {
            wasResumed = true
        }
    }

    override fun initUiOnViewCreated() {
        // binding is set in bindView, which must run before this point, or the !! throws.
        troubleshootLayout = TroubleshootWidget(
            context = requireContext(),
            container = binding!!.container,
            onCloseButtonClicked = ::onCloseButtonClick,
            onButtonClicked = ::dismissOnConnection,
            updateStatusBarColor = ::applyStatusBarStyle,
            showCustomerSupportWebView = { openCustomerSupport() },
            onOpenBleSettingsButtonClicked = ::openBluetoothSettings
        )

        observeViewModels()

        // Must be read before showTroubleshootContent, which branches on this field.
        troubleshootType = readTroubleshootType()
        showTroubleshootContent()
    }

    private fun observeViewModels() {
        // A false value means a device was found; only that case navigates. The push is posted so
        // that it runs after the current observer dispatch.
        viewModel.deviceSearchTrigger.observe(viewLifecycleOwner) { deviceIsNotFound ->
            if (hasNavigatedHome || deviceIsNotFound) return@observe

            hasNavigatedHome = true
            Handler(Looper.getMainLooper()).post { navigateToSuccessScreen() }
        }

        // Unlike the trigger above, there is no guard here, so each true emission posts another
        // push.
        viewModel.handleConnected.observe(viewLifecycleOwner) { isConnected ->
            if (isConnected) {
                Handler(Looper.getMainLooper()).post { navigateToConnection() }
            }
        }
    }

    private fun checkPendingBluetoothReturn() {
        // Only the pairing card reacts to a return from settings; other types ignore the flag.
        if (troubleshootType == TroubleshootTypes.TOOTHBRUSH_PAIRING && awaitingBluetoothReturn) {
            Handler(Looper.getMainLooper()).post { finishPairingFlow() }
        }
    }

    private fun finishPairingFlow() {
        connectionViewModel.resetTroubleshootState()
        awaitingBluetoothReturn = false
        parentFragmentManager.popBackStack()
    }

    private fun readTroubleshootType(): TroubleshootTypes? {
        // With no arguments the result is null, which closes the screen. With arguments but no
        // "type" key, getInt returns 0, which is FAILED_CONNECTION. The value is used as an
        // ordinal, so 2 maps to TOOTHBRUSH_PAIRING.
        val type = arguments?.getInt("type")
        return type?.let { TroubleshootTypes.entries[it] }
    }
    private fun navigateToSuccessScreen() = homeNavigation.apply { runNavigationAction { pushFragment(ProductCardBleConsentFragment()) } }

    private fun navigateToConnection() = homeNavigation.apply { runNavigationAction { pushFragment(ProductCardConnectionFragment()) } }

    private fun onCloseButtonClick() {
        connectionViewModel.resetTroubleshootState()
        homeNavigation.runNavigationAction {
            homeNavigation.goBack()
        }
    }

    /**
     * Storing the values keeps getSystemBarStyle consistent with what is applied here. The
     * navigation bar's lightness follows the status bar's.
     */
    private fun applyStatusBarStyle(statusColor: Int, isLightContent: Boolean) {
        statusBarColor = statusColor
        isStatusBarColorLight = isLightContent
        applySystemBarStyle(SystemBarStyle(
            statusBarColor = statusBarColor,
            isStatusBarColorLight = isStatusBarColorLight,
            isNavigationBarColorLight = isStatusBarColorLight
        ))
    }

    private fun applySystemBarStyle(systemBarStyle: SystemBarStyle) {
        // Styles the window if one is attached. A BaseCoreActivity host is also given the status
        // bar colour.
        activity?.window?.let { SystemBarStyler().applySystemBarStyle(requireContext(), it, systemBarStyle) }
        (activity as? BaseCoreActivity)?.setStatusBarColor(systemBarStyle.statusBarColor)
    }

    /**
     * A null type falls through to else and closes the screen at once.
     */
    private fun showTroubleshootContent() = when (troubleshootType) {
        TroubleshootTypes.FAILED_CONNECTION -> troubleshootLayout.showSyncFailureCard()
        TroubleshootTypes.BLUETOOTH_RESET -> troubleshootLayout.showResetBluetoothCard()
        TroubleshootTypes.TOOTHBRUSH_PAIRING -> troubleshootLayout.showRepairingCard()
        TroubleshootTypes.SUPPORT_CONTACT -> troubleshootLayout.showCustomerSupportCard()
        TroubleshootTypes.TOOTHBRUSH_RESET -> troubleshootLayout.showResetToothbrushCard()
        else -> onCloseButtonClick()
    }

    private fun openBluetoothSettings() {
        // The flag is set before the launch, so the resume on return sees it.
        awaitingBluetoothReturn = true
        requireContext().startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    private fun openCustomerSupport() = openUrlWithServiceId("cc.weburl", R.string.CUSTOMER_SUPPORT)

    private fun dismissOnConnection() {
        connectionViewModel.resetTroubleshootState()
        parentFragmentManager.popBackStack()
    }

    /**
     * URLs open in a browser dialog pushed through home navigation, using the URL's title string.
     */
    override fun showUrl(urlData: UrlData) = homeNavigation.pushFragment(BrowserDialogFragment.newInstance(
        urlData.url,
        urlData.titleStrId,
    ))


    /**
     * Back behaves like the close button. Returning true consumes the event.
     */
    override fun onBackPressed(): Boolean {
        onCloseButtonClick()
        return true
    }
}
