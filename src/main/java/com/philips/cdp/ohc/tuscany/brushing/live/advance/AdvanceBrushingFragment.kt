/*
 * Runs a handle device search and reacts to the shared view model's pairing, search-trigger and
 * connection signals, and to brushing events from the session manager. When a connection arrives,
 * it stops the search and may open nurturing content. Brushing events lead to the next brushing
 * screen or to a pre-brushing overlay. The lifecycle sets the order: initUiOnViewCreated builds
 * the search controller and observers, onResume registers the settings listener and re-checks the
 * search, onPause stops the search and unregisters, and onDestroyView drops the dialog and the
 * controller.
 */
package com.philips.cdp.ohc.tuscany.brushing.live.advance

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import ble.search.BleSearchController
import ble.search.BleSearchListener
import ble.search.BleSearchPresenter
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments.FirstBrushingFragment
import com.philips.cdp.ohc.tuscany.brushing.error.BrushingErrorDialogs
import com.philips.cdp.ohc.tuscany.brushing.live.BleConsentFragment
import com.philips.cdp.ohc.tuscany.brushing.live.LiveBrushingFragment
import com.philips.cdp.ohc.tuscany.brushing.nurturing.NurturingContentFragment
import com.philips.cdp.ohc.tuscany.handle_controls.ui.ErrorDialogFragment
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode.Mode
import app.elvivik.support.AppCacheHelper.getAppModule
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.brushing2.BrushingEventDefaults
import app.brushing2.SessionManager2

open class AdvanceBrushingFragment : BaseDeviceSearchingFragment(),
    BrushingEventDefaults {

    /**
     * Resolved lazily from the app module on first access, which needs an attached context;
     * onResume is the first place it is used.
     */
    private val handleViewModel: SessionManager2 by lazy { createHandleViewModel() }
    /**
     * Null before initUiOnViewCreated and after onDestroyView, so the safe calls make starting or
     * stopping a search do nothing in those windows.
     */
    private var searchController: BleSearchController? = null
    val advanceViewModel by viewModel<AdvanceBrushingViewModel>()

    /**
     * Created on demand by getDialog and cleared by onSessionComplete.
     */
    private var dialog: BrushingErrorDialogs? = null
    var handleControlsView: ErrorDialogFragment? = null


    private fun createHandleViewModel(): SessionManager2 {
        return getAppModule(requireContext())
    }


    /**
     * Bound to viewLifecycleOwner, so the observers end with the view and are added again each
     * time the view is recreated.
     */
    private fun observeViewModels(){
        sharedViewModel.brushHeadIds.observe(viewLifecycleOwner, Observer(::onPairObserved))
        sharedViewModel.deviceSearchTrigger.observe(
            viewLifecycleOwner,
            Observer(::onSearchingChanged)
        )
        sharedViewModel.handleConnected.observe(viewLifecycleOwner, Observer(::onConnectedChanged))
    }


    /**
     * Any pair value stops the search; its contents are ignored.
     */
    private fun onPairObserved(pair: Pair<*, *>){
        stopDeviceSearch()
    }
    private fun onSearchingChanged(searching: Boolean){
        updateDeviceSearching(searching)
    }

    private fun onConnectedChanged(connected: Boolean){
        applyConnected(connected)
    }

    /**
     * Reuses one instance until onSessionComplete sets the field back to null.
     */
    private fun getDialog(): BrushingErrorDialogs {
        if (dialog == null) {
            dialog = BrushingErrorDialogs(requireContext(), childFragmentManager)
        }
        return dialog!!
    }


    /**
     * In the listener, isConnected has a side effect: it stops the search and always answers true.
     * onRetryRequested goes back, and isHandleReady always answers false.
     */
    private fun setupSearchController(){
        searchController = BleSearchPresenter.create(
            requireContext(),
            childFragmentManager,
            object : BleSearchListener {
                override fun isConnected(): Boolean {
                    stopDeviceSearch()
                    return true
                }

                override fun onRetryRequested() {
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }

                override fun hasRetriesLeft(): Boolean = sharedViewModel.canPerformDeviceSearching()
                override fun isFirstAttempt(): Boolean = sharedViewModel.isBleSearching()

                override fun isHandleReady(): Boolean = false
            }
        )
    }


    /**
     * The first matching case wins: with live brushing and first brushing both enabled,
     * LiveBrushingFragment is chosen.
     */
    private fun navigateToNextScreen() {
        when {
            sharedViewModel.isLiveBrushingEnabled() -> {
                navigator.navigateTo(LiveBrushingFragment())
            }
            sharedViewModel.isFirstBrushing() -> {
                navigator.navigateTo(FirstBrushingFragment())
            }
            else -> {
                navigator.navigateTo(BrushingAdvanceFragment())
            }
        }
    }


    /**
     * Leaves the nurturing screen with a back press if it is showing, then shows the pre-brushing
     * overlay on the UI thread.
     */
    private fun onHandleStateChanged() {
        if (navigator.isFragmentShown(NurturingContentFragment::class.java)) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        activity?.runOnUiThread(::dismissDialogOnUi)
    }



    private fun dismissDialogOnUi() {
        getDialog().showPreBrushingOverlay()
    }

    /**
     * Ignored while the fragment is not added, and a disconnect does nothing. A connection that
     * arrives while not resumed only stops the search and does not navigate.
     */
    open fun applyConnected(isConnected: Boolean) {
        if (!isAdded) return
        if (isConnected) {
            stopDeviceSearch()
            if (isResumed) {
                showNurturingContent()
            }
        }
    }


    /**
     * Requires handleConnected to already hold a value, because the !! throws on null.
     */
    protected fun shouldStartSearch(): Boolean {
        return isAdded && !sharedViewModel.handleConnected.value!!

    }

    /**
     * Navigates only when the view model allows it, that is, fewer than two recorded opens and not
     * yet shown in this lifecycle.
     */
    open fun showNurturingContent() {
        if(advanceViewModel.shouldShowNurturing(sharedViewModel.isNurturingShownInLifeCycle())){
            navigator.navigateTo(NurturingContentFragment())
        }

    }


    /**
     * Hides nurturing while a search is running.
     */
    open fun startDeviceSearch() {
        searchController?.startSearch()
        advanceViewModel.nurturingVisible.value = false
    }

    /**
     * Makes nurturing visible again only when enabledLiveData holds false; a null or true value
     * leaves it unchanged.
     */
    fun stopDeviceSearch() {
        searchController?.stopSearch()
        if(advanceViewModel.enabledLiveData.value==false){
            advanceViewModel.nurturingVisible.value = true
        }
    }



    open fun showBleConsent() {
        stopDeviceSearch()
        navigator.navigateTo(BleConsentFragment())
    }

    /**
     * Does nothing when already connected or not added. Otherwise false leads to the consent
     * screen and true starts the search.
     */
    open fun updateDeviceSearching(canPerformDeviceSearching: Boolean) {
        if (shouldStartSearch()) {
            if (!canPerformDeviceSearching) {
                showBleConsent()
            } else {
                startDeviceSearch()
            }
        }
    }

    override fun getPageName(): String?{
        return null
    }
    companion object {}

    /**
     * Only on a fresh creation with the argument set, so restoring from saved state does not open
     * nurturing again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null && arguments?.getBoolean("showNurturingContent") == true) {
                showNurturingContent()
        }
    }

    override fun onSessionComplete() {
        dialog?.dismiss()
        dialog = null

    }

    /**
     * Posted to the main looper so the handling runs on the main thread after the current callback
     * returns.
     */
    override fun onBrushingPaused() {
        Handler(Looper.getMainLooper()).post { onHandleStateChanged() }
    }

    override fun onCoachingStart() {
        navigateToNextScreen()
    }

    /**
     * The mode value is not used; any mode change navigates.
     */
    override fun onBrushModeChanged(mode: Mode) {
        navigateToNextScreen()
    }

    /**
     * The listener is registered only while resumed, paired with onPause. The search decision is
     * re-checked with the current trigger value, which must be non-null.
     */
    override fun onResume() {
        super.onResume()
        handleViewModel.setSettingsListener(this)
        updateDeviceSearching(sharedViewModel.deviceSearchTrigger.value!!)
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        setupSearchController()
        observeViewModels()
    }

    override fun onPause() {
        super.onPause()
        stopDeviceSearch()
        handleViewModel.setSettingsListener(null)
    }

    /**
     * Reuses onSessionComplete to dismiss and drop the dialog, then releases the controller so no
     * search outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onSessionComplete()
        searchController?.stopSearch()
        searchController = null

    }
}
