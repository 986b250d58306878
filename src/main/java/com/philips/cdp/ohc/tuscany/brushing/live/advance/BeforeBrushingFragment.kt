/*
 * Pre-brushing screen that hosts a lockable bottom sheet of handle settings and mirrors the
 * handle's connection, battery, charging state and setting results into it. On view creation it
 * attaches the sheet behaviour, restores the saved sheet state, registers LiveData observers on
 * the shared and advance view models, then applies the current connection state. Observers forward
 * each setting result to whatever view the sheet currently shows, and an ERROR status opens a
 * single error dialog. The battery level and charging flag are shared by the battery indicator and
 * the low-battery snackbar, whose visibility is recomputed after every indicator update. Back
 * presses and pause collapse an expanded sheet.
 */
package com.philips.cdp.ohc.tuscany.brushing.live.advance

import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.ContentFulExpandedFragment
import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.IntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedbackState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.Status
import com.philips.cdp.ohc.tuscany.handle_controls.ui.ErrorDialogFragment
import com.philips.cdp.ohc.tuscany.handle_controls.ui.LockableBottomSheetBehaviour
import com.philips.cdp.ohc.tuscany.handle_controls.ui.SettingsExpandedView
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.lifecycle.ContextColors
import app.databinding.LowBatteryBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.systembar.SystemBarStyle

open class BeforeBrushingFragment :
    AdvanceBrushingFragment(),
    LockableBottomSheetBehaviour.BottomSheetToggleListener {
    /**
     * Null before initUiOnViewCreated and after onDestroyView; every use goes through a safe call,
     * so sheet work is silently skipped in those windows.
     */
    protected var bottomSheetBehaviour: LockableBottomSheetBehaviour<View>? = null
        private set
    /**
     * Copied from the behaviour in onStop and applied again in initUiOnViewCreated, so a recreated
     * view reopens the sheet in its last state; subclasses can preset it through setSavedState.
     */
    private var savedState: Int = BottomSheetBehavior.STATE_COLLAPSED
    /**
     * Last state reported through onStateChanged2; read only by getSystemBarStyle.
     */
    private var currentState: Int = savedState
    /**
     * Captured in onStop and passed as initialHeight to setup; stays 0 until the first stop.
     */
    protected var peekHeight: Int = 0
        private set
    /**
     * Cleared when the user closes the snackbar and never set back to true in this class, so the
     * alert stays off for the rest of this fragment instance.
     */
    private var showLowBatteryAlert = true
    /**
     * -1 means no reading yet; updateBatteryIndicator shows the unknown-battery state while it
     * holds -1.
     */
    private var batteryLevel = -1
    /**
     * True only while the last handle state received was HandleState.Charge.
     */
    private var isCharging = false
    private val batteryViewModel: BatteryAlertViewModel by viewModel()
    /**
     * Kept so later updates refresh the icon of a snackbar that is already shown instead of
     * stacking new ones.
     */
    private var lowBatterySnackbar: Snackbar? = null

    override fun getPageName(): String
        = "Before Brushing"

    /**
     * Expanded sheet gets the white style with the flag true; every other state gets the summary
     * background with the flag false.
     */
    override fun getSystemBarStyle(): SystemBarStyle
        = if (currentState == BottomSheetBehavior.STATE_EXPANDED) {
            SystemBarStyle(
                R.color.white, true
            )
        } else {
            SystemBarStyle(
                R.color.adv_brushing_summary_bg, false
            )
        }

    /**
     * Order matters: the behaviour must be attached before its state is set and before setup, and
     * observers are bound after setup because they read the sheet's current view.
     */
    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        binding.hcBottomSheet.root.visibility = View.VISIBLE
        bottomSheetBehaviour =
            LockableBottomSheetBehaviour.attach(binding.hcBottomSheet.root)
        bottomSheetBehaviour?.setState(savedState)
        currentState = savedState
        setupBottomSheet()
        bindObservers()
        // The non-null assertion throws if the shared view model has not published a connection
        // value yet.
        val isConnected = sharedViewModel.handleConnected.value!!
        updateConnectionState(isConnected)
    }

    /**
     * Requires advanceViewModel.view to be set already, since the non-null assertion throws
     * otherwise.
     */
    open fun setupBottomSheet() {
        bottomSheetBehaviour?.let {
            it.setup(
                sheet = binding.hcBottomSheet.root as ViewGroup, context = requireContext(),
                initialHeight = peekHeight,
                handleSettingStatusListener = advanceViewModel.view!!
            )
        }
    }

    override fun onBackPressed(): Boolean {
        return handleBackPress()
    }

    /**
     * Releases the behaviour and drops the reference so later lifecycle callbacks skip sheet work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bottomSheetBehaviour?.cleanup()
        bottomSheetBehaviour = null
    }

    /**
     * Toggles an expanded sheet before onStop records its state; the returned flag is ignored
     * here.
     */
    override fun onPause() {
        super.onPause()
        handleBackPress()
    }

    /**
     * Asks for a fresh handle state so the charging flag and battery indicator are refreshed
     * through observeHandleState.
     */
    override fun onResume() {
        super.onResume()
        sharedViewModel.requestHandleState()
    }

    /**
     * The toggle listener is registered only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        bottomSheetBehaviour?.setToggleListener(this)
    }

    /**
     * Records peek height and state for the next initUiOnViewCreated before detaching the
     * listener.
     */
    override fun onStop() {
        super.onStop()
        bottomSheetBehaviour?.let {
            peekHeight = it.getPeekHeight()
            savedState = it.getState()
            it.setToggleListener(null)
        }
    }

    protected fun setSavedState(@BottomSheetBehavior.State state: Int) {
        savedState = state
    }

    private fun isBottomSheetExpanded(): Boolean {
        return bottomSheetBehaviour?.getState() == BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Returns true only when the back press was used up by toggling an expanded sheet; otherwise
     * the caller handles it.
     */
    open fun handleBackPress(): Boolean {
        return if (isBottomSheetExpanded()) {
            bottomSheetBehaviour?.toggleState()
            true
        } else {
            false
        }
    }

    /**
     * Without consent, the consent prompt is shown even if the sheet is expanded; with consent,
     * the search starts only while the sheet is not expanded.
     */
    override fun updateDeviceSearching(canPerformDeviceSearching: Boolean) {
        if (shouldStartSearch()) {
            if (!canPerformDeviceSearching) {
                showBleConsent()
            } else if (!isBottomSheetExpanded()) {
                startDeviceSearch()
            }
        }
    }

    /**
     * Only the expanded state refreshes bar colours here; the collapsed state is handled in
     * onStateChanged2.
     */
    override fun setSheetState(state: Int) {
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            refreshSystemBarColor()
        }
    }

    /**
     * Guard against callbacks arriving after the fragment is detached, because
     * updateConnectionState touches the view binding.
     */
    override fun applyConnected(isConnected: Boolean) {
        if (!isAdded) return
        super.applyConnected(isConnected)
        updateConnectionState(isConnected)
    }

    private fun updateConnectionState(isConnected: Boolean) {
        val bottomSheetLayout = binding.hcBottomSheet
        if (isConnected) {
            bottomSheetLayout.tvConnectionStatus.setText(R.string.PROD_CONNECTED)
            bottomSheetLayout.imgConnectionStatus.setImageResource(R.drawable.connected_icon)
            bottomSheetLayout.imgConnectionStatus.setOnClickListener(null)
            stopBlinkAnimation()
            // Setting brushingState to false also reaches observeBrushingState, which stops the
            // blink a second time harmlessly.
            advanceViewModel.brushingState.setValue(false)
        } else {
            bottomSheetLayout.tvConnectionStatus.setText(R.string.TXT_NOT_CONNECTED)
            bottomSheetLayout.imgConnectionStatus.setImageResource(R.drawable.not_connected_icon)
            // Passing false forces the unknown-battery display whatever level is stored, then
            // rechecks the snackbar.
            updateBatteryIndicator(false)
            // While disconnected, tapping the status icon opens the troubleshooting guide.
            bottomSheetLayout.imgConnectionStatus.setOnClickListener { onDisconnectedClick(it) }
        }

        val currentView = bottomSheetBehaviour?.currentView

        // Manage visibility of connection-specific elements
        if (currentView is SettingsExpandedView) {
            currentView.setConnectionViewsVisible(isConnected)
        }

        // Notify the content view of connection state change
        currentView?.onConnectionChanged(isConnected)
    }

    private fun onDisconnectedClick(view: View) {
        openTroubleshootingGuide()
    }

    override fun onSheetExpanded() {
        dismissLowBatterySnackbar()
    }

    /**
     * Stores the state for getSystemBarStyle; only a collapse refreshes the bar colours from here.
     */
    override fun onStateChanged2(state: Int) {
        currentState = state
        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            refreshSystemBarColor()
        }
    }

    /**
     * Ignored unless resumed, so snackbar decisions are made only while the screen is in front.
     */
    override fun onLayoutReady() {
        if (!isResumed) return
        updateSnackbarVisibility()
    }

    private fun observeBrushingState() {
        advanceViewModel.brushingState.observe(viewLifecycleOwner) { isBrushing ->
            if (isBrushing) {
                startBlinkAnimation()
            } else {
                stopBlinkAnimation()
            }
        }
    }

    private fun stopBlinkAnimation() {
        binding.hcBottomSheet.imgConnectionStatus.clearAnimation()
    }

    /**
     * Alpha fades 0 to 1 over 2000 ms, then reverses, forever; one full fade in and out takes 4 s
     * and lasts until clearAnimation in stopBlinkAnimation.
     */
    private fun startBlinkAnimation() {
        val blinkAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 2000
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        binding.hcBottomSheet.imgConnectionStatus.startAnimation(blinkAnimation)
    }

    /**
     * The current sheet view is hidden only after all observers are registered.
     */
    private fun bindObservers() {
        observeConnected()
        observeBatteryLevel()
        observeIntensity()
        observeMode()
        observeAdaptiveIntensity()
        observeScrubbingFeedback()
        observeHandleState()
        observeModeSettings()
        observeBrushingState()
        bottomSheetBehaviour?.hideCurrentView()
    }

    private fun observeHandleState() {
        sharedViewModel.handleStateLiveData.observe(viewLifecycleOwner) {
            onHandleStateChanged(it)
        }
    }

    private fun onHandleStateChanged(handleState: HandleState) {
        // Any state other than Charge clears the flag; the indicator is redrawn using the stored
        // battery level.
        isCharging = handleState == HandleState.Charge
        val connected = sharedViewModel.handleConnected.value ?: false
        updateBatteryIndicator(connected)
    }

    private fun observeConnected() {
        sharedViewModel.handleConnected.observe(viewLifecycleOwner) { isConnected ->
            onConnectedChanged(isConnected)
        }
    }

    /**
     * Settings load only on connect, while enabledLiveData follows the connection both ways.
     */
    private fun onConnectedChanged(isConnected: Boolean) {
        TuscanyLog.i("ControlState", "handleConnected:" + isConnected)

        if (isConnected) {
            advanceViewModel.loadSettings()
        }

        advanceViewModel.enabledLiveData.setValue(isConnected)
        updateTitle()
    }

    private fun observeModeSettings() {
        sharedViewModel.brushHeadIds.observe(viewLifecycleOwner) { settings ->
            onModeSettingsChanged(settings)
        }
    }

    /**
     * Brush head ids feed the page size, the current sheet view and the title, since the title's
     * tongue-clean check reads these ids.
     */
    private fun onModeSettingsChanged(settings: Pair<Int, Int>) {
        advanceViewModel.pageSizeLiveData.setValue(settings)
        val currentView = bottomSheetBehaviour?.currentView
        currentView?.onBrushHeadChanged(settings)
        updateTitle()
    }

    private fun observeScrubbingFeedback() {
        // If scrubbingFeedback or its result LiveData is null, no observer is registered and
        // results are never shown.
        advanceViewModel.scrubbingFeedback?.resultLiveData?.observe(viewLifecycleOwner) { settings ->
            onScrubbingFeedbackChanged(settings)
        }
    }

    private fun onScrubbingFeedbackChanged(settings: InputState<ScrubbingFeedbackState>) {
        val currentView = bottomSheetBehaviour?.currentView
        currentView?.setScrubbingFeedback(settings)

        if (settings.status == Status.ERROR) {
            showErrorDialog()
        }
    }

    private fun observeAdaptiveIntensity() {
        advanceViewModel.adaptiveIntensity?.resultLiveData?.observe(viewLifecycleOwner) { settings ->
            onAdaptiveIntensityChanged(settings)
        }
    }

    private fun onAdaptiveIntensityChanged(settings: InputState<AdaptiveIntensityState>) {
        TuscanyLog.i("ControlState", "registerAdaptiveIntensityObservable")
        val currentView = bottomSheetBehaviour?.currentView
        currentView?.setAdaptiveIntensity(settings)

        if (settings.status == Status.ERROR) {
            showErrorDialog()
        }
    }

    private fun observeMode() {
        advanceViewModel.modeChange?.resultLiveData?.observe(viewLifecycleOwner) { result ->
            onModeChanged(result)
        }
    }

    private fun onModeChanged(mode: InputState<ModeState>) {
        val currentView = bottomSheetBehaviour?.currentView
        currentView?.setMode(mode)
    }

    /**
     * Two sources: the result of an intensity setting operation goes to the sheet view, while the
     * intensity value reported by the shared view model is pushed into the intensity setting.
     */
    private fun observeIntensity() {
        advanceViewModel.intensity?.resultLiveData?.observe(viewLifecycleOwner) { result ->
            onIntensityChanged(result)
        }

        sharedViewModel.intensityLiveData.observe(viewLifecycleOwner) { value ->
            onIntensityValueChanged(value)
        }
    }

    private fun onIntensityChanged(result: InputState<IntensityState>) {
        val currentView = bottomSheetBehaviour?.currentView
        currentView?.setIntensity(result)
        if (result.status == Status.ERROR) {
            showErrorDialog()
        }
    }

    private fun onIntensityValueChanged(currentIntensity: Int) {
        advanceViewModel.intensity?.setIntensity(currentIntensity)
    }

    private fun observeBatteryLevel() {
        sharedViewModel.batteryPowerLiveData.observe(viewLifecycleOwner) { level ->
            onBatteryLevelChanged(level)
        }
    }

    /**
     * Only the first element of the pair is used; the second is ignored.
     */
    private fun onBatteryLevelChanged(level: Pair<Int, *>) {
        val newBatteryLevel = level.first

        this.batteryLevel = newBatteryLevel

        val isConnected = sharedViewModel.handleConnected.value ?: false
        updateBatteryIndicator(isConnected)
    }

    /**
     * A tongue-clean brush head message wins over the connection title; otherwise the title
     * follows the connection flag.
     */
    private fun updateTitle() {
        val currentView = bottomSheetBehaviour?.currentView

        val presetView = binding
        if (currentView != null && currentView.isTongueCleanBrushHead(sharedViewModel.brushHeadIds.value)) {
            presetView.preBrushConnectionDesc.text = getString(R.string.BRUS_FIVE_MODE_POWER_ON_MSG)
            return
        }

        // Throws if the connection LiveData has no value yet, unlike the elvis fallbacks used
        // elsewhere.
        val isConnected = sharedViewModel.handleConnected.value!!
        if (isConnected) {
            presetView.preBrushConnectionDesc.text = getString(R.string.PREBRUSH_CONNECTED_TITLE)

        } else {
            presetView.preBrushConnectionDesc.text = getString(R.string.PREBRUSH_NOT_CONNECTED_TITLE)
        }
    }

    /**
     * Example: connected, level 35, not charging gives the percent-formatted text and image level
     * 35; if charging, the text becomes the charging string and the image level is fixed at 101; a
     * level of -1 or a disconnected handle shows the unknown icon at half alpha.
     */
    private fun updateBatteryIndicator(isConnected: Boolean) {
        val bottomSheetLayout = binding.hcBottomSheet
        if (isConnected && batteryLevel != -1) {
            bottomSheetLayout.imgBatteryStatus.setImageResource(R.drawable.battery_level)
            if (isCharging) {
                bottomSheetLayout.tvBatteryLevel.text = getString(R.string.HANDLE_CHARGING)
                bottomSheetLayout.imgBatteryStatus.setImageLevel(101)
            } else {
                bottomSheetLayout.tvBatteryLevel.text =
                    String.format(batteryViewModel.getBatteryPercentFormat(), batteryLevel)
                bottomSheetLayout.imgBatteryStatus.setImageLevel(batteryLevel)
            }
            bottomSheetLayout.tvBatteryLevel.alpha = 1.0f
        } else {
            bottomSheetLayout.imgBatteryStatus.setImageResource(R.drawable.battery_unknown)
            bottomSheetLayout.tvBatteryLevel.text = getString(R.string.BATTERY_UNKNOWN)
            bottomSheetLayout.tvBatteryLevel.alpha = 0.5f
        }
        updateSnackbarVisibility()
    }

    /**
     * The decision belongs to the battery view model given peek height, sheet state, level, alert
     * flag and charging flag; with no behaviour it is false, and the snackbar shows only when the
     * handle is known to be connected.
     */
    private fun updateSnackbarVisibility() {
        val isAlertNeeded = bottomSheetBehaviour?.let {
            batteryViewModel.isLowBatteryAlertNeeded(
                it.getPeekHeight(),
                it.getState(),
                batteryLevel,
                showLowBatteryAlert,
                isCharging
            )
        } ?: false

        if (sharedViewModel.handleConnected.value == true && isAlertNeeded) {
            showLowBatterySnackbar()
        } else {
            dismissLowBatterySnackbar()
        }
    }

    /**
     * A non-null handleControlsView acts as the guard, so at most one error dialog is opened until
     * its listener clears the field.
     */
    private fun showErrorDialog() {
        if (handleControlsView == null) {
            handleControlsView = ErrorDialogFragment()
            activity?.supportFragmentManager?.beginTransaction()?.let {
                handleControlsView?.show(it, "errorDialog")
                handleControlsView?.setListener { this.clearErrorDialog() }
            }
        }
    }

    private fun clearErrorDialog() {
        handleControlsView = null
    }

    /**
     * A snackbar that is already shown only has its icon level updated; otherwise a new one is
     * built and shown.
     */
    private fun showLowBatterySnackbar() {
        if (lowBatterySnackbar != null && lowBatterySnackbar?.isShown == true) {
            updateSnackbarBatteryLevel(lowBatterySnackbar!!)
        } else {
            lowBatterySnackbar = createLowBatterySnackbar()
            updateSnackbarBatteryLevel(lowBatterySnackbar!!)
            lowBatterySnackbar?.show()
        }
    }

    private fun updateSnackbarBatteryLevel(snackBar: Snackbar) {
        val view = snackBar.view
        val snackbarIcon = view.findViewById<ImageView>(R.id.img_battery_low)
        snackbarIcon.setImageLevel(batteryLevel)
    }

    /**
     * Empty-text, indefinite snackbar anchored to the sheet root, with the low-battery layout
     * inflated into its zero-padding view and a close button wired up.
     */
    private fun createLowBatterySnackbar(): Snackbar {
        val relativeLayout = binding.hcBottomSheet.root
        return Snackbar.make(relativeLayout, "", Snackbar.LENGTH_INDEFINITE).apply {
            setAnchorView(relativeLayout)
            setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            view.background =
                ContextColors.getDrawable(requireContext(), R.drawable.low_battery_snackbar_style)
            val bindingView = LowBatteryBinding.inflate(layoutInflater)
            val layout = view as ViewGroup
            layout.setPadding(0, 0, 0, 0)
            layout.addView(bindingView.root)
            this.view.findViewById<ImageView>(R.id.img_close_low_battery)
                .setOnClickListener { onLowBatteryCloseClicked(it) }
        }
    }

    /**
     * Closing disables the alert for this instance, so updateSnackbarVisibility will not show it
     * again.
     */
    private fun onLowBatteryCloseClicked(view: View) {
        showLowBatteryAlert = false
        dismissLowBatterySnackbar()
    }

    /**
     * Only a shown snackbar is dismissed and forgotten; a reference to one no longer shown stays
     * until showLowBatterySnackbar replaces it.
     */
    private fun dismissLowBatterySnackbar() {
        if (lowBatterySnackbar != null && lowBatterySnackbar?.isShown == true) {
            lowBatterySnackbar?.dismiss()
            lowBatterySnackbar = null
        }
    }

    /**
     * Opens the content screen with the fixed body id, the troubleshooting string resource and the
     * content name.
     */
    private fun openTroubleshootingGuide() {
        val contentName = "Connection Fail Xian"
        val bodyId = "LiveBrushing_ConnectivityTroubleShooting_AndroidGuide"
        val url = requireContext().getString(R.string.BRUS_TROUBLESHOOT)
        navigator.navigate(ContentFulExpandedFragment.newInstance(bodyId, url, contentName))
    }

    /**
     * Finishing the selection is handed to the search view model's back action.
     */
    override fun onDoneSelected() {
        searchViewModel.onBackPressedAction()
    }

    companion object
}
