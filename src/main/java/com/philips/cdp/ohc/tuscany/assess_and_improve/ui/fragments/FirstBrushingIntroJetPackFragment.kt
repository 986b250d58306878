/*
 * Runs the screen shown before a first guided brushing: it draws the Compose body and moves the
 * user on as brushing events arrive. On resume it either leaves, when the view model reports the
 * pairing removed, or registers itself as settings listener and decides between starting a BLE
 * device search and opening the consent screen. onPause clears the listener, the screen-on flag
 * and the search. LiveData observers stop the search on scan errors or once a handle connects, and
 * they rerun the search decision when the trigger fires.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import app.brushing2.BrushingEventDefaults
import app.elvivik.support.AppCacheHelper
import app.systembar.SystemBarStyle
import ble.search.BleSearchController
import ble.search.BleSearchListener
import ble.search.BleSearchPresenter
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.DrawFirstBrushingIntroComposable
import com.philips.cdp.ohc.tuscany.assess_and_improve.view_models.FirstBrushingIntroViewModel
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.brushing.error.BleTroubleShootFragment
import com.philips.cdp.ohc.tuscany.brushing.error.BrushingErrorDialogs
import com.philips.cdp.ohc.tuscany.brushing.live.BleConsentFragment
import com.philips.cdp.ohc.tuscany.brushing.live.LiveBrushingFragment
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.ContentFulExpandedFragment
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FirstBrushingIntroJetPackFragment
    : BaseCoreJetPackFragment(), BrushingEventDefaults {

    private val homeNavigation by inject<HomeNavigation>()
    // Scoped to the hosting activity, so its LiveData and search state are shared with other
    // fragments of that activity.
    private val brushingViewModel: BleActivityViewModel by activityViewModels()
    private val introViewModel: FirstBrushingIntroViewModel by viewModel()
    // Lazy and built from requireContext, so it must first be touched while the fragment is
    // attached.
    private val scope by lazy {
        AppCacheHelper.getAppModule(requireContext())
    }
    private val dialogHelper by lazy {
        BrushingErrorDialogs(requireContext(), childFragmentManager)
    }
    // Stays null until onViewCreated runs initBleController; the safe calls in start and stop do
    // nothing before that.
    private var bleController: BleSearchController? = null

    override fun getPageName(): String = "FirstTimeBrushing:Before Brushing"
    override fun shouldShowToolbar(): Boolean = false

    override fun getSystemBarStyle(): SystemBarStyle =
        SystemBarStyle(
            statusBarColor = R.color.cyan,
            isStatusBarColorLight = true,
            navigationBarColor = R.color.cyan
        )

    override fun getToolbarTitleResId(): Nothing? = null

    // Returning true consumes the back press, so the screen stays and the exit warning is shown
    // instead.
    override fun onBackPressed(): Boolean {
        introViewModel.updateShowExitBrushingWarningDialog(show = true)
        return true
    }

    @Composable
    override fun BodyScaffoldComposable() {
        DrawFirstBrushingIntroComposable(introViewModel, homeNavigation)
    }

    // Undoes what onResume and onBrushingPaused set up, and hides the exit warning so it is not
    // still showing on return.
    override fun onPause() {
        scope.setSettingsListener(null)
        super.onPause()
        allowScreenOff()
        stopDeviceSearch()
        introViewModel.updateShowExitBrushingWarningDialog(show = false)
    }

    override fun onResume() {
        super.onResume()
        if (brushingViewModel.checkCairoPairingRemoved(requireContext()) == true) {
            // The paired handle is gone, so leave this screen
            Handler(Looper.getMainLooper()).post {
                homeNavigation.goBack()
            }
        } else {
            scope.setSettingsListener(this)
            // Passes in whether searching is allowed; handleSearchState still checks attachment
            // and connection first.
            handleSearchState(brushingViewModel.canPerformDeviceSearching())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        introViewModel.initMLModel(requireContext())
        initBleController()
        observeViewModels()
    }

    private fun observeViewModels() {
        // The error value is ignored; any emission stops the search.
        brushingViewModel.scanErrorLiveData.observe(viewLifecycleOwner) {
            stopDeviceSearch()
        }
        brushingViewModel.deviceSearchTrigger.observe(viewLifecycleOwner) {
            handleSearchState(it)
        }
        brushingViewModel.handleConnected.observe(viewLifecycleOwner) {
            stopSearchIfConnected(it)
        }
    }

    override fun onBrushingStarted() {
        dialogHelper.showFourModeGuidanceDialog()
    }

    override fun onCoachingStart() {
        homeNavigation.navigateTo(FirstBrushingFragment())
    }

    override fun onCoachingStop() {
        dialogHelper.dismiss()
    }

    override fun onSessionStarted() {
        dialogHelper.showPreBrushingOverlay()
    }

    // The keep-screen-on flag set here is cleared only in onPause.
    override fun onBrushingPaused() {
        keepScreenOn()
        introViewModel.updateShowSessionResetMessage(show = true)
    }

    override fun onBrushingResumed() {
        dialogHelper.showHandleDisconnectDialog()
    }

    override fun onSessionComplete() {
        introViewModel.updateShowSessionResetMessage(show = false)
    }

    // Only TONGUE_CLEAN goes to live brushing; every other mode posts navigation to
    // FirstBrushingFragment.
    override fun onBrushModeChanged(mode: BrushMode.Mode) {
        when (mode) {
            BrushMode.Mode.TONGUE_CLEAN -> {
                navigateIfTongueCleanConnected(true)
            }

            else -> {
                Handler(Looper.getMainLooper()).post {
                    homeNavigation.navigateTo(FirstBrushingFragment())
                }
            }
        }
    }

    // With a connected product this returns a content screen built from fixed keys; otherwise it
    // returns the BLE troubleshoot fragment.
    private fun createTroubleshootScreen(): BaseFragment =
        if (ConnectedProductHelper.hasConnectedProduct()) {
            ContentFulExpandedFragment.newInstance(
                "LiveBrushing_ConnectivityTroubleShooting_AndroidGuide",
                requireContext().getString(R.string.BRUS_TROUBLESHOOT),
                "Connection Fail Xian"
            )
        } else {
            BleTroubleShootFragment()
        }

    // The listener always reports not connected. Each isHandleReady call opens the troubleshoot
    // screen and returns true. The retry and first-attempt queries forward to the activity view
    // model.
    private fun initBleController() {
        bleController = BleSearchPresenter.create(
            requireContext(), childFragmentManager,
            object : BleSearchListener {
                override fun isConnected(): Boolean = false
                override fun isHandleReady(): Boolean {
                    homeNavigation.navigateTo(createTroubleshootScreen())
                    return true
                }

                override fun onRetryRequested() {
                    homeNavigation.goBack()
                }

                override fun hasRetriesLeft(): Boolean = brushingViewModel.canPerformDeviceSearching()
                override fun isFirstAttempt(): Boolean = brushingViewModel.isBleSearching()
            },
        )
    }

    // For example, if the fragment is added, the handle is not connected and searching is allowed,
    // the search starts. If searching is not allowed, the search stops and the consent screen
    // opens. If the handle is connected or the fragment is detached, nothing happens.
    private fun handleSearchState(canPerformDeviceSearching: Boolean) {
        if (canSearchDevice()) {
            if (canPerformDeviceSearching) {
                startDeviceSearch()
            } else {
                showConsentScreen()
            }
        }
    }

    private fun canSearchDevice(): Boolean {
        // Requires handleConnected to already hold a value, because the !! throws while it is
        // null.
        return isAdded && !brushingViewModel.handleConnected.value!!
    }

    private fun startDeviceSearch() {
        bleController?.startSearch()
    }

    private fun showConsentScreen() {
        // Stopping first keeps a running search from continuing behind the consent screen.
        stopDeviceSearch()
        homeNavigation.navigateTo(BleConsentFragment())
    }

    // A false value is ignored, so a disconnect does not restart the search here.
    private fun stopSearchIfConnected(isConnected: Boolean) {
        if (isAdded && isConnected) {
            stopDeviceSearch()
        }
    }

    private fun stopDeviceSearch() {
        bleController?.stopSearch()
    }

    // A false argument does nothing. A true argument posts to the main looper and wraps the
    // navigation in runAfterNavigation. Because of apply, the result is homeNavigation itself.
    fun navigateIfTongueCleanConnected(isTongueCleanBhConnected: Boolean) = homeNavigation.apply {
        if (isTongueCleanBhConnected) {
            Handler(Looper.getMainLooper()).post {
                runAfterNavigation {
                    navigateTo(LiveBrushingFragment())
                }
            }
        }
    }

    // Does nothing when the fragment has no activity.
    private fun keepScreenOn() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun allowScreenOff() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
