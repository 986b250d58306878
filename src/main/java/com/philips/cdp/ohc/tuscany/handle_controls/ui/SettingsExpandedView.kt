/*
 * Shows the expanded handle-settings card: a mode summary, an intensity tab row and two switches,
 * each paired with a status overlay. Incoming InputState values arrive through setMode,
 * setIntensity, setAdaptiveIntensity and setScrubbingFeedback. Each setter forwards the status to
 * its overlay and resyncs its control only on ERROR or IDLE. User choices go the other way: a
 * pressed switch or a selected tab installs an AnimListener on its overlay and starts it with
 * Status.START, and that listener passes the new state to the HandleControlsView from onEnterEnd.
 * setHandleControlListener must run before initViewActions, which replays the listener's current
 * values; a tongue-clean brush head overrides the mode display and disables the controls.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton

import androidx.fragment.app.FragmentManager

import com.philips.cdp.ohc.tuscany.brushing.live.advance.AdvanceBrushingFragment
import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.IntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedbackState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.Status
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

import app.lifecycle.ContextColors

import app.databinding.HcSettingBinding

class SettingsExpandedView : SettingsViewAction, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener,
    IntensityTab.TabSelectedListener {
    var binding: HcSettingBinding
    /**
     * Kept so the bold tongue-care style and the normal style both derive from the same font
     * family.
     */
    private var typeface: Typeface? = null
    /**
     * Receiver of user choices and source of initial values; while null, every ?. call through it
     * is skipped.
     */
    private var handleControlListener: HandleControlsView? = null

    constructor(context: Context) : super(context) {
        TuscanyLog.i("ControlState", "SettingsExpandedView init()")
        // attachToParent is true, so the inflated card's views become children of this
        // LinearLayout itself.
        binding = HcSettingBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this,true)
        isClickable = true
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_BEGINNING
        dividerDrawable = ContextColors.getDrawable(context, R.drawable.horizontal_divider)
        // Captured once, right after inflation, so later setTypeface calls start from the layout's
        // own family and not from a style already made bold.
        typeface = binding.thirdLabel.typeface
    }

    override fun initViewActions() {
        TuscanyLog.v("SettingsExpandedView", "SettingsExpandedView initViewActions ")
        binding.intensityTab.tabSelectedListener = this
        // The !! throws if no listener has been set or if its isEnabled is null, so
        // setHandleControlListener must be called before this method.
        setConnectionViewsVisible(handleControlListener?.isEnabled!!)
        // Each current value the listener holds is replayed through the same setter used for live
        // updates, so the card opens in sync.
        handleControlListener?.settingsList?.let {
            TuscanyLog.i("ControlState", "handleSettingStatusListener: $it")
            setAdaptiveIntensity(it)
        }
        handleControlListener?.stateFlow?.let {
            setScrubbingFeedback(it)
        }
        handleControlListener?.statusFlow?.let {
            setIntensity(it)
        }
        handleControlListener?.modeFlow?.let {
            setMode(it)
        }
    }

    override fun initListeners() {
        binding.intensityTab.setup(context)
        // All three clickable views share onClick, which dispatches on view id.
        binding.cardView.setOnClickListener(this)
        binding.fifthLabel.setOnClickListener(this)
        binding.sixthLabel.setOnClickListener(this)
        // Both switches share onCheckedChanged, which dispatches on view id.
        binding.firstSwitch.setOnCheckedChangeListener(this)
        binding.secondSwitch.setOnCheckedChangeListener(this)
    }

    override fun setMode(controlState: InputState<ModeState>) {
        // The listener's pageSize is passed where brush-head details are expected; if it marks a
        // tongue-clean head, the given mode is not shown.
        applyControlState(handleControlListener?.pageSize, controlState)
    }

    override fun onBrushHeadChanged(brushHeadDetails: Pair<Int, Int>) {
        // Re-evaluates the new brush head against the listener's last modeFlow; if that is null
        // and the head is not tongue-clean, nothing is redrawn.
        applyControlState(brushHeadDetails, handleControlListener?.modeFlow)
    }

    override fun onConnectionChanged(connected: Boolean) {
    }

    /**
     * Only the two switches and the fifth and sixth labels are enabled or disabled, while alpha
     * covers eight views, including two overlays, so some labels are dimmed but never disabled.
     */
    private fun applyEnabledAndOpacity(enabled: Boolean, alpha: Float) {
        binding.firstSwitch.isEnabled = enabled
        binding.secondSwitch.isEnabled = enabled
        binding.fifthLabel.isEnabled = enabled
        binding.sixthLabel.isEnabled = enabled

        binding.secondLabel.alpha = alpha
        binding.firstLabel.alpha = alpha
        binding.fifthLabel.alpha = alpha
        binding.firstStatusOverlay.alpha = alpha
        binding.thirteenthLabel.alpha = alpha
        binding.twelfthLabel.alpha = alpha
        binding.sixthLabel.alpha = alpha
        binding.thirdStatusOverlay.alpha = alpha
    }

    /**
     * Shows fixed tongue-care texts whatever the mode data is, makes the card ignore clicks and
     * hides the image button.
     */
    private fun showTongueCareMode() {
        binding.cardView.isClickable = false
        binding.imageButton.visibility = GONE
        binding.ninthLabel.setText(R.string.BRUS_TONGUE_CARE)
        binding.fourthLabel.setText(R.string.HANDLE_SETTINGS_MODE_TONGUE_DURATION)
        binding.thirdLabel.setText(R.string.HC_MODE_TONGUE_HEAD_DESC)
        binding.thirdLabel.setTypeface(
            typeface,
            Typeface.BOLD
        )

        // disable the controls and dim them to 50% opacity
        applyEnabledAndOpacity(false, 0.5f)
    }

    /**
     * Reverts only the layout changes made by showTongueCareMode; the texts and the enabled and
     * alpha state are restored by the caller's next steps.
     */
    private fun resetTongueCareLayout() {
        binding.cardView.isClickable = true
        binding.fourthLabel.visibility = VISIBLE
        binding.thirdLabel.visibility = VISIBLE
        binding.thirdLabel.setTypeface(typeface, Typeface.NORMAL)
        binding.imageButton.visibility = VISIBLE
    }

    private fun applyControlState(
        brushHeadDetails: Pair<Int, Int>?,
        controlState: InputState<ModeState>?
    ) {
        // The brush head wins: with a tongue-clean head, controlState is ignored even when it is
        // non-null. Otherwise a null controlState leaves the layout exactly as it was, even if it
        // is still dimmed.
        if (isTongueCleanBrushHead(brushHeadDetails)) {
            showTongueCareMode()
        } else {
            controlState?.let {
                setNonTongueCareMode(it)
                applyEnabledAndOpacity(true, 1f)
            }
        }
    }

    private fun setNonTongueCareMode(controlState: InputState<ModeState>) {
        resetTongueCareLayout()

        // Any other ModeState is only logged, and the previous texts stay on screen.
        when (controlState.data) {
            is ModeState.CleanMode -> {
                binding.ninthLabel.setText(R.string.BRUS_MODE_CLEAN)
                binding.fourthLabel.setText(R.string.HANDLE_SETTINGS_MODE_SELECTION_DURATION)
                binding.thirdLabel.setText(R.string.HANDLE_SETTINGS_MODE_DESCRIPTION)
            }
            is ModeState.DeepCleanMode -> {
                binding.ninthLabel.setText(R.string.SH_DEEP_CLEAN_MODE)
                binding.fourthLabel.setText(R.string.HC_MODE_DEEPCLEAN_DURATION)
                binding.thirdLabel.setText(R.string.HC_MODE_DEEPCLEAN_DESC)
            }
            is ModeState.WhiteMode -> {
                binding.ninthLabel.setText(R.string.BRUS_WHITE_PLUS)
                binding.fourthLabel.setText(R.string.HC_MODE_WHITE_DURATION)
                binding.thirdLabel.setText(R.string.HC_MODE_WHITE_DESC)
            }
            is ModeState.GumHealthMode -> {
                binding.ninthLabel.setText(R.string.BRUS_GUM_HEALTH)
                binding.fourthLabel.setText(R.string.HC_MODE_GUMHEALTH_DURATION)
                binding.thirdLabel.setText(R.string.HC_MODE_GUMHEALTH_DESC)
            }
            is ModeState.SensitiveMode -> {
                binding.ninthLabel.setText(R.string.HC_MODE_SENSITIVE_TITLE)
                binding.fourthLabel.setText(R.string.HANDLE_SETTINGS_MODE_SELECTION_DURATION)
                binding.thirdLabel.setText(R.string.HC_MODE_SENSITIVE_DESC)
            }
            else -> {
                TuscanyLog.i("SettingsExpandedView", "Intensity ")
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.switch_adaptive_intensity -> {
                TuscanyLog.i("ControlState", "onCheckedChanged: button pressed: ${buttonView.isPressed}")
                // isPressed is true for a user touch and false when isChecked is set in code, as
                // setAdaptiveIntensity does, so resyncing the switch does not send the state back.
                if (buttonView.isPressed) {
                    val state: AdaptiveIntensityState = if (isChecked)
                        AdaptiveIntensityState.AdaptiveIntensityOn() else
                        AdaptiveIntensityState.AdaptiveIntensityOff()
                    TuscanyLog.i("ControlState", "switch_adaptive_intensity state: $state")
                    // The listener is replaced before START, so its callbacks use this toggle's
                    // state: onEnterEnd sends it with setSettings, and onExitEnd calls start().
                    binding.firstStatusOverlay.animListener =
                        AdaptiveIntensityListener(
                            state, this
                        )
                    binding.firstStatusOverlay.setStatus(Status.START)
                }
            }
            R.id.switch_scrubbing_feedback -> {
                if (buttonView.isPressed) {
                    val state: ScrubbingFeedbackState = if (isChecked)
                        ScrubbingFeedbackState.ScrubbingFeedbackOn() else
                        ScrubbingFeedbackState.ScrubbingFeedbackOff()
                    // Follows the same pattern as adaptive intensity but inline: onEnterEnd passes
                    // the state to setMode, and onExitEnd calls stop().
                    binding.thirdStatusOverlay.animListener = object : StatusOverlay.AnimListener {
                        override fun onEnterEnd() {
                            handleControlListener?.setMode(state)
                        }
                        override fun onExitEnd() {
                            handleControlListener?.stop()
                        }
                    }
                    binding.thirdStatusOverlay.setStatus(Status.START)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // The host is looked up on every click, so this view must sit inside an
        // AdvanceBrushingFragment's view hierarchy; FragmentManager.findFragment throws if no such
        // fragment is found.
        val navigator = FragmentManager.findFragment<AdvanceBrushingFragment>(this).navigator
        when (view?.id) {
            R.id.lyt_mode_select -> {
                navigator.navigateTo(ModeSelectionFragment.create())
            }
            R.id.tv_how_it_work_intensity -> {
                navigator.navigateTo(
                    HowItWorksFragment.newInstance(
                        R.string.APP_CONTROL_ADAPTIVE_INTENSITY,
                        R.string.HC_ADAPTIVE_INTENSITY_HOW_IT_WORKS,
                        R.raw.intensity
                    )
                )
            }
            R.id.tv_how_it_work_scrubbing -> {
                navigator.navigateTo(
                    HowItWorksFragment.newInstance(
                        R.string.APP_CONTROL_SCRUBBING_FEEDBACK,
                        R.string.HC_SCRUBBING_FEEDBACK_HOW_IT_WORKS,
                        R.raw.scrubbing
                    )
                )
            }
        }
    }

    override fun onPositionSelected(position: Int) {
        // Tab positions map 0 to Low, 1 to Medium and 2 to High; any other position, for example
        // -1 or 3, falls back to Low.
        val state: IntensityState = when (position) {
            0 -> {
                IntensityState.Low()
            }
            1 -> {
                IntensityState.Medium()
            }
            2 -> {
                IntensityState.High()
            }
            else -> {
                IntensityState.Low()
            }
        }
        // onEnterEnd sends the chosen level with setState, and onExitEnd calls reset().
        binding.secondStatusOverlay.animListener = object : StatusOverlay.AnimListener {
            override fun onEnterEnd() {
                handleControlListener?.setState(state)
            }
            override fun onExitEnd() {
                handleControlListener?.reset()
            }
        }

        binding.secondStatusOverlay.setStatus(Status.START)
    }

    override fun setAdaptiveIntensity(controlState: InputState<AdaptiveIntensityState>) {
        TuscanyLog.i("ControlState", "setAdaptiveIntensity : ${controlState.data} and ${controlState.status}")
        // The status always reaches the overlay, but the switch is overwritten only on ERROR or
        // IDLE. During other statuses it keeps the user's toggle, and on ERROR it snaps back to
        // the reported value.
        binding.firstStatusOverlay.setStatus(controlState.status)
        if (controlState.status == Status.ERROR || controlState.status == Status.IDLE)
            binding.firstSwitch.isChecked =
                (controlState.data is AdaptiveIntensityState.AdaptiveIntensityOn)
    }

    override fun setScrubbingFeedback(controlState: InputState<ScrubbingFeedbackState>) {
        // As in setAdaptiveIntensity, the switch follows the data only on ERROR or IDLE.
        binding.thirdStatusOverlay.setStatus(controlState.status)
        if (controlState.status == Status.ERROR || controlState.status == Status.IDLE)
            binding.secondSwitch.isChecked =
                (controlState.data is ScrubbingFeedbackState.ScrubbingFeedbackOn)
    }

    override fun setIntensity(controlState: InputState<IntensityState>) {
        binding.secondStatusOverlay.setStatus(controlState.status)

        if (controlState.status == Status.ERROR || controlState.status == Status.IDLE) {
            // Detached while selecting, so that a select made in code does not reach
            // onPositionSelected and send the same level back to the listener.
            binding.intensityTab.tabSelectedListener = null

            when (controlState.data) {
                is IntensityState.Low -> {
                    // The tab index comes from the state's own position, so a state whose position
                    // is 1 selects tab 1; if getTabAt returns null, nothing is selected.
                    binding.intensityTab.getTabAt(controlState.data.position)?.select()
                }
                is IntensityState.Medium -> {
                    binding.intensityTab.getTabAt(controlState.data.position)?.select()
                }
                is IntensityState.High -> {
                    binding.intensityTab.getTabAt(controlState.data.position)?.select()
                }
                else -> {
                    TuscanyLog.i("SettingsExpandedView", "Intensity ")
                }
            }

            // Reattached even when the data matched no branch, so user taps still reach
            // onPositionSelected.
            binding.intensityTab.tabSelectedListener = this
        }
    }

    // Sends the adaptive intensity choice to the listener once the overlay animation ends.
    class AdaptiveIntensityListener internal constructor(
        private val settingsState: AdaptiveIntensityState,
        private val view: SettingsExpandedView
    ) :
        StatusOverlay.AnimListener {
        /**
         * Sends the state captured when the switch was toggled, not the switch's current checked
         * value.
         */
        override fun onEnterEnd() {
            TuscanyLog.i("ControlState", "onStartAnimEnd: ${settingsState.toString()}")
            view.handleControlListener?.setSettings(settingsState)

        }

        override fun onExitEnd() {
            TuscanyLog.i("ControlState", "onExitAnimEnd: resetAdaptiveIntensity")
            view.handleControlListener?.start()

        }
    }

    override fun setHandleControlListener(handleControlsView: HandleControlsView?) {
        // Null is accepted, and forwarded calls then do nothing, but initViewActions would throw.
        this.handleControlListener = handleControlsView

    }

    fun setConnectionViewsVisible(connectedToBluetooth: Boolean) {
        // Inverted: when connected, eleventhLabel and view are hidden; when not connected, they
        // are shown.
        val visibility = if (connectedToBluetooth) GONE else VISIBLE
        binding.eleventhLabel.visibility = visibility
        binding.view.visibility = visibility
    }
}
