/*
 * Shows the handle-control settings in collapsed form by writing label text into an inflated
 * HcSettingsBinding. The HandleControlsView given to setHandleControlListener is the source of
 * current values: initViewActions pulls each of its four states into the matching setter, and
 * onBrushHeadChanged re-reads only the mode. Each setter maps a known state to a string resource
 * and leaves its label untouched for any other data. The mode label gives way to a tongue-care
 * hint whenever isTongueCleanBrushHead holds. Connection changes only toggle the enabled state of
 * the eight labels.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.content.Context
import android.view.LayoutInflater
import app.databinding.HcSettingsBinding
import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.IntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedbackState
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

class SettingsCollapsedView : SettingsViewAction {
    /**
     * Inflated with attachToRoot true in the constructor, so the layout's views become children of
     * this view before any setter can run.
     */
    var binding: HcSettingsBinding
    /**
     * Set only through setHandleControlListener; while it is null, initViewActions renders no
     * values and disables every label, and setMode passes null to isTongueCleanBrushHead.
     */
    private var listener: HandleControlsView? = null

    constructor(context: Context) : super(context) {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = HcSettingsBinding.inflate(layoutInflater, this, true)
        // Makes the view consume touches itself instead of letting them reach views behind it.
        isClickable = true
    }

    override fun initListeners() {}

    /**
     * Call after setHandleControlListener: each non-null state on the listener is pushed through
     * its setter, then the labels follow listener.isEnabled, defaulting to disabled when there is
     * no listener.
     */
    override fun initViewActions() {
        listener?.let {
            it.settingsList?.let { adaptiveIntesity ->
                setAdaptiveIntensity(adaptiveIntesity)
            }
            it.stateFlow?.let { scrubbingFeedback ->
                setScrubbingFeedback(scrubbingFeedback)
            }
            it.statusFlow?.let { intensity ->
                setIntensity(intensity)
            }
            it.modeFlow?.let { mode ->
                setMode(mode)
            }
        }
        onConnectionChanged(listener?.isEnabled ?: false)

    }

    /**
     * Mode and tongue-care text share hintLabel, so for any other brush head the mode is
     * re-rendered from the listener to replace a tongue-care hint.
     */
    override fun onBrushHeadChanged(brushHeadDetails: Pair<Int, Int>) {
        if (isTongueCleanBrushHead(brushHeadDetails)) {
            binding.hintLabel.setText(R.string.BRUS_TONGUE_CARE)
        } else listener?.let {
            it.modeFlow?.let { mode ->
                setMode(mode)
            }
        }
    }

    override fun onConnectionChanged(connected: Boolean) {
        // Only the enabled state changes; label texts set while disconnected are kept.
        binding.actionLabel.isEnabled = connected
        binding.valueLabel.isEnabled = connected
        binding.hintLabel.isEnabled = connected
        binding.statusLabel.isEnabled = connected
        binding.titleLabel.isEnabled = connected
        binding.descriptionLabel.isEnabled = connected
        binding.feedbackLabel.isEnabled = connected
        binding.captionLabel.isEnabled = connected

    }

    override fun setAdaptiveIntensity(controlState: InputState<AdaptiveIntensityState>) {
        TuscanyLog.v("SettingsCollapsedView", "SettingsCollapsedView setAdaptiveIntensity ${controlState.data}")
        // Any data other than On or Off, including null, leaves titleLabel unchanged.
        if (controlState.data is AdaptiveIntensityState.AdaptiveIntensityOn) {
            binding.titleLabel.setText(R.string.APP_CONTROL_ON)
        } else if (controlState.data is AdaptiveIntensityState.AdaptiveIntensityOff) {
            binding.titleLabel.setText(R.string.APP_CONTROL_OFF)
        }

    }

    override fun setHandleControlListener(handleSettingStatusListener: HandleControlsView?) {
        listener = handleSettingStatusListener
    }

    override fun setIntensity(controlState: InputState<IntensityState>) {
        // Unknown or null data only logs, so actionLabel keeps whatever text it showed before.
        when (controlState.data) {
            is IntensityState.Low -> binding.actionLabel.setText(R.string.HC_INTENSITY_LOW)

            is IntensityState.Medium -> binding.actionLabel.setText(R.string.HC_INTENSITY_MEDIUM)

            is IntensityState.High -> binding.actionLabel.setText(R.string.HC_INTENSITY_HIGH)

            else ->
                TuscanyLog.i(
                    "SettingsCollapsed View",
                    "Intensity "
                )
        }
    }

    override fun setMode(controlState: InputState<ModeState>) {
        // Checks the listener's pageSize rather than the argument, so the tongue-care hint wins
        // over any mode and the when below is skipped.
        if (isTongueCleanBrushHead(listener?.pageSize)) {
            binding.hintLabel.setText(R.string.BRUS_TONGUE_CARE)
            return
        }
        // Unlisted or null modes only log, leaving the previous hint text in place.
        when (controlState.data) {
            is ModeState.CleanMode -> binding.hintLabel.setText(R.string.BRUS_MODE_CLEAN)

            is ModeState.DeepCleanMode -> binding.hintLabel.setText(R.string.SH_DEEP_CLEAN_MODE)

            is ModeState.WhiteMode -> binding.hintLabel.setText(R.string.BRUS_WHITE_PLUS)

            is ModeState.GumHealthMode -> binding.hintLabel.setText(R.string.BRUS_GUM_HEALTH)

            is ModeState.SensitiveMode -> binding.hintLabel.setText(R.string.HC_MODE_SENSITIVE_TITLE)

            else ->
                TuscanyLog.i(
                    "SettingsCollapsed View",
                    "Mode "
                )
        }

    }

    override fun setScrubbingFeedback(controlState: InputState<ScrubbingFeedbackState>) {
        // Uses the same on/off strings as the adaptive-intensity title; other data leaves
        // feedbackLabel unchanged.
        if (controlState.data is ScrubbingFeedbackState.ScrubbingFeedbackOn) {
            binding.feedbackLabel.setText(R.string.APP_CONTROL_ON)
        } else if (controlState.data is ScrubbingFeedbackState.ScrubbingFeedbackOff) {
            binding.feedbackLabel.setText(R.string.APP_CONTROL_OFF)
        }
    }

}
