/*
 * Hosts the device-search screen by building a ConnectLayout in the troubleshoot layout's
 * container and reacting to three LiveData streams from activity-scoped view models. Each change
 * leads to one of four actions: showing the searching UI, going home, registering back navigation
 * to the consent screen, or opening a troubleshoot fragment. Status bar colour and lightness live
 * in fields, so getSystemBarStyle reflects whatever the layout last asked for. Resume blocks the
 * troubleshoot counter reset and may pop this screen after a pairing check, while back press
 * allows the reset again and clears the failure count.
 */
package com.philips.cdp.ohc.tuscany.home.product_card.screens.connect

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.home.product_card.screens.troubleshoot.ProductCardTroubleshootFragment
import com.philips.cdp.ohc.tuscany.home.product_card.screens.troubleshoot.TroubleshootTypes
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import ui.productcard.consent.ProductCardBleConsentFragment
import app.databinding.LayoutProductCardTroubleShootBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.productcard.ProductCardViewModel
import app.systembar.SystemBarStyle
import app.systembar.SystemBarStyler

class ProductCardConnectionFragment :
    BaseFragment() {

    /**
     * Set in bindView and nulled in unbindView; initUiOnViewCreated dereferences it with !!, so
     * bindView must run first.
     */
    private var binding: LayoutProductCardTroubleShootBinding? = null
    /**
     * Assigned only in initUiOnViewCreated, yet onPause reads it, so a pause before view creation
     * would throw.
     */
    private lateinit var connectLayout: ConnectLayout
    private val bleHomeViewModelLazy: BleActivityViewModel by activityViewModels()


    /**
     * Scoped to the activity, so troubleshootType and the counter flags are shared with other
     * fragments of the same activity.
     */
    private val viewModelLazy: ProductCardViewModel by viewModel(ownerProducer = { requireActivity() })
    private val homeNavigationLazy: HomeNavigation by inject()
    /**
     * These two fields start as white and light until the layout reports its own colour.
     */
    private var statusBarColor: Int = R.color.white
    private var isStatusBarColorLight: Boolean = true


    override fun getLayoutId(): Int =
        R.layout.layout_product_card_trouble_shoot

    override fun getPageName(): String? = null

    override fun bindView(rootView: View) {
        binding = LayoutProductCardTroubleShootBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    override fun initUiOnViewCreated() {
        connectLayout = ConnectLayout(
            requireContext(), binding!!.container, { onCloseClicked() }, {color,isLight -> onStatusBarColorChanged(color, isLight)}
        )

        observeViewModels()
    }

    private fun observeViewModels() {
        // Tied to viewLifecycleOwner, so these observers stop when the view is destroyed and
        // re-register on recreation.
        bleHomeViewModelLazy.deviceSearchTrigger.observe(viewLifecycleOwner) { canPerformSearch ->
            onConnectionStateChanged(canPerformSearch)
        }

        bleHomeViewModelLazy.handleConnected.observe(viewLifecycleOwner) { shouldNavigate ->
            onHomeRequested(shouldNavigate)
        }

        viewModelLazy.troubleshootType.observe(viewLifecycleOwner) { troubleshootTypes ->
            onTroubleshootChanged(troubleshootTypes)
        }
    }

    private fun onConnectionStateChanged(canPerformSearch: Boolean) {
        runOnUiThread({
            updateDeviceSearch(canPerformSearch)
        }, 0)
    }

    private fun onHomeRequested(shouldNavigate: Boolean) {
        if (shouldNavigate) {
            runOnUiThread({ navigateHome() }, 0)
        }
    }

    private fun navigateHome() {

        homeNavigationLazy.navigateHome()
    }

    private fun onTroubleshootChanged(types: TroubleshootTypes?) {
        // A null troubleshoot type is ignored; only a non-null value opens the troubleshoot
        // fragment.
        types?.let {
            runOnUiThread({
                showTroubleshootFragment(
                    it
                )
            }, 0)
        }
    }

    private fun checkDeviceReady() {
        val context = requireContext()
        // Comparing to true treats a null result as false. pendingState is set before the back
        // press is posted, so it is already true when goBack runs after onResume returns.
        if (bleHomeViewModelLazy.checkCairoPairingRemoved(context) == true) {
            bleHomeViewModelLazy.pendingState.value = true
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                goBack()
            }
        }
    }

    private fun goBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onCloseClicked() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onStatusBarColorChanged(color: Int, isLight: Boolean) {
        setStatusBarColor(color, isLight)
    }

    private fun isSearchAllowed(): Boolean {
        // Throws if handleConnected has never been given a value.
        return isResumed &&
                bleHomeViewModelLazy.handleConnected.value!!
    }

    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(
            statusBarColor = statusBarColor,
            isStatusBarColorLight = isStatusBarColorLight,
            isNavigationBarColorLight = isStatusBarColorLight
        )
    }

    override fun onBackPressed(): Boolean {
        // Resets view-model state before the base handler runs, whatever that handler returns.
        resetSearchState()
        return super.onBackPressed()
    }

    override fun onPause() {
        // Clears the layout's queued callbacks before the base pause logic.
        connectLayout.clearPendingCallbacks()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reset stays blocked while this screen is resumed; onBackPressed sets the flag back to
        // true.
        viewModelLazy.troubleshootCounterResetAllowed = false;
        checkDeviceReady()
    }

    private fun setupBackNavigation() {
        // Registers a back action that opens ProductCardBleConsentFragment.
        homeNavigationLazy.navigateBack {
            navigateToHomeScreen(homeNavigationLazy)
        }
    }

    private fun navigateToHomeScreen(navigation: HomeNavigation) {
        navigation.navigateTo(
            ProductCardBleConsentFragment()
        )
    }

    private fun showTroubleshootFragment(types: TroubleshootTypes) {
        val navigation = homeNavigationLazy
        val fragment = ProductCardTroubleshootFragment().apply {
            // Stores the enum ordinal under "type", so reordering TroubleshootTypes changes which
            // type the receiver decodes.
            arguments = Bundle().apply { putInt("type", types.ordinal) }
        }
        navigation.navigateTo(fragment)
    }

    private fun resetSearchState() {
        viewModelLazy.troubleshootCounterResetAllowed = true
        viewModelLazy.resetConnectionFailureCount()
    }

    private fun applySystemBarStyle(systemBarStyle: SystemBarStyle) {
        // The window styling is skipped when detached, and the activity is told the colour only if
        // it is a BaseCoreActivity.
        activity?.window?.let {
            SystemBarStyler().applySystemBarStyle(requireContext(), it, systemBarStyle)
        }
        (activity as? BaseCoreActivity)?.setStatusBarColor(systemBarStyle.statusBarColor)
    }

    private fun setStatusBarColor(color: Int, isLight: Boolean) {
        // The fields are stored first, so a later getSystemBarStyle call returns the same style
        // that is applied here.
        statusBarColor = color
        isStatusBarColorLight = isLight
        applySystemBarStyle(
            SystemBarStyle(
                statusBarColor = color,
                isStatusBarColorLight = isLight,
                isNavigationBarColorLight = isLight
            )
        )
    }

    private fun updateDeviceSearch(canPerformSearch: Boolean) {
        // Acts only when the fragment is not resumed or handleConnected is false. With both
        // resumed and connected, nothing happens. Otherwise true shows the searching layout and
        // false registers back navigation.
        if (isSearchAllowed()) return
        if (canPerformSearch) {
           connectLayout.show()
        } else {
            setupBackNavigation()
        }
    }
}
