/*
 * Extends the BLE consent screen for the product card flow and turns a device-search permission
 * signal into one navigation step. The permission arrives either from the observed trigger or from
 * the check in onResume. Both feed one guarded search routine. That routine either marks the
 * pending state or resets troubleshooting and opens the connection screen, and each outcome is
 * posted through home navigation.
 */
package ui.productcard.consent

import app.productcard.ProductCardViewModel
import com.philips.cdp.ohc.tuscany.brushing.live.BleConsentFragment
import com.philips.cdp.ohc.tuscany.home.product_card.screens.connect.ProductCardConnectionFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ProductCardBleConsentFragment : BleConsentFragment() {

    /**
     * Activity-scoped view model, shared with other screens of the same activity; it holds the
     * troubleshoot state and the counter-reset flag toggled below.
     */
    private val viewModelLazy: ProductCardViewModel by activityViewModel()

    /**
     * Set on the first accepted search and never cleared here, so this fragment instance starts at
     * most one search, whichever of the trigger or onResume arrives first.
     */
    private var deviceSearchStarted = false

    /**
     * Overridden to only log, so this subclass adds no prompt of its own at this point.
     */
    override fun checkConsentAndPrompt() {
        logI("ProductCardBleConsentFragment", "onBlePreConditionsSatisfied")
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        observeSearchPermission()
    }

    private fun observeSearchPermission() {
        viewModel.deviceSearchTrigger.observe(viewLifecycleOwner) { canPerformDeviceSearching ->
            handlePermissionChange(canPerformDeviceSearching)
        }
    }

    private fun handlePermissionChange(canPerformDeviceSearching: Boolean) {
        startDeviceSearch(canPerformDeviceSearching)
    }

    private fun startDeviceSearch(canPerformDeviceSearching: Boolean) {
        if (!canPerformDeviceSearching || deviceSearchStarted) return

        deviceSearchStarted = true

        val cairoPairingRemoved = viewModel.checkCairoPairingRemoved(requireContext())
        // A null result counts as not removed, so only an explicit true skips the connection
        // screen and just sets the pending state.
        if (cairoPairingRemoved == true) {
            postNavigation { markConnectionReady() }
            return
        }

        viewModelLazy.resetTroubleshootState()
        postNavigation { navigateToConnectionScreen() }
    }

    private fun markConnectionReady() {
        viewModel.pendingState.value = true
    }

    private fun navigateToConnectionScreen() {
        homeNavigation.navigateTo(ProductCardConnectionFragment())
    }

    override fun onDestroy() {
        viewModelLazy.setTroubleshootCounterResetAllowed(true)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Counter reset is disallowed while this screen is resumed and allowed again only in
        // onDestroy, not on pause.
        viewModelLazy.setTroubleshootCounterResetAllowed(false)
        startDeviceSearch(viewModel.canPerformDeviceSearching())
    }

    private fun postNavigation(launch: () -> Unit) {
        // Hands the action to runOnUiThread with a zero delay and routes it through
        // homeNavigation.executeNavigation instead of running it inline.
        runOnUiThread({ runNavigationAction(launch) }, 0)
    }

    private fun runNavigationAction(launch: () -> Unit) {
        homeNavigation.executeNavigation(launch)
    }

}
