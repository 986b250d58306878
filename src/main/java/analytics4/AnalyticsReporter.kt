/*
 * Reports the current handle-control settings to analytics as one "sendData" action. Two public
 * entry points take the settings in different shapes, plain ints or nullable InputState wrappers,
 * and reduce them to a mode name, an intensity int and two on/off flags. Both hand these to
 * trackSettings, which builds the context data and sends it, or sends nothing when the application
 * cache holds no device.
 */
package analytics4

import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.IntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedbackState
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

/**
 * Sends the current handle-control settings to analytics as a single action.
 */
object AnalyticsReporter {
    /**
     * Only 1 counts as on for the two int flags, so 0, 2 or -1 are all reported as "Off"; the
     * intensity int is passed through unchanged.
     */
    fun trackModeChange(
        adaptiveIntensityState: Int,
        scrubbingFeedbackState: Int,
        modeState: ModeState,
        intensityState: Int,
    ) {
        trackSettings(
            brushingMode = modeState.toAnalyticsName(),
            intensityValue = intensityState,
            adaptiveIntensityFromInt(adaptiveIntensityState),
            scrubbingFeedbackFromInt(scrubbingFeedbackState),
        )
    }

    /**
     * A null wrapper or null data falls back to a default: mode "Clean", intensity 0, and both
     * flags off.
     */
    fun trackControlStates(
        adaptiveIntensityState: InputState<AdaptiveIntensityState>?,
        scrubbingFeedbackState: InputState<ScrubbingFeedbackState>?,
        modeState: InputState<ModeState>?,
        intensityState: InputState<IntensityState>?,
    ) {
        trackSettings(
            brushingMode = modeState.toAnalyticsName(),
            intensityValue = intensityState.toAnalyticsInt(),
            adaptiveIntensity = adaptiveIntensityState.isAdaptiveIntensityOn(),
            scrubbingFeedbackFromInt = scrubbingFeedbackState.isScrubbingFeedbackOn(),
        )
    }

    private fun trackSettings(
        brushingMode: String,
        intensityValue: Int,
        adaptiveIntensity: Boolean,
        scrubbingFeedbackFromInt: Boolean,
    ) {
        // Returns without tracking when no device is cached, because the tracker needs a device to
        // build its context data.
        val device = UtilityAppContext.getApplicationCache().device ?: return
        val contextData = AnalyticsTracker.getContextDataForAnalytics(device, UtilityAppContext.getContext(), intensityValue, brushingMode)
        contextData["adaptiveIntensity"] = adaptiveIntensity.toAnalyticsName()
        contextData["scrubbingFeedback"] = scrubbingFeedbackFromInt.toAnalyticsName()
        AnalyticsTracker.trackAction("sendData", contextData)
    }

    private fun adaptiveIntensityFromInt(state: Int): Boolean = state == 1

    private fun scrubbingFeedbackFromInt(state: Int): Boolean = state == 1

    private fun Boolean.toAnalyticsName(): String = if (this) "On" else "Off"

    private fun InputState<AdaptiveIntensityState>?.isAdaptiveIntensityOn(): Boolean = this?.data is AdaptiveIntensityState.AdaptiveIntensityOn

    private fun InputState<ScrubbingFeedbackState>?.isScrubbingFeedbackOn(): Boolean = this?.data is ScrubbingFeedbackState.ScrubbingFeedbackOn

    /**
     * Gives "Clean" both when the wrapper is null and when its data is null.
     */
    private fun InputState<ModeState>?.toAnalyticsName(): String = this?.data?.toAnalyticsName() ?: "Clean"

    /**
     * Low, Medium and High each carry their own value, which is sent as is; any other state, or
     * null, gives 0.
     */
    private fun InputState<IntensityState>?.toAnalyticsInt(): Int =
        when (val intensity = this?.data) {
            is IntensityState.Low -> intensity.value
            is IntensityState.Medium -> intensity.value
            is IntensityState.High -> intensity.value
            else -> 0
        }

    /**
     * The when has no else branch, so adding a ModeState subtype stops this from compiling until
     * the new subtype is given a name.
     */
    private fun ModeState.toAnalyticsName(): String =
        when (this) {
            is ModeState.CleanMode -> "Clean"
            is ModeState.DeepCleanMode -> "Deep Clean"
            is ModeState.WhiteMode -> "White+"
            is ModeState.GumHealthMode -> "Gum Health"
            is ModeState.SensitiveMode -> "Sensitive"
        }
}
