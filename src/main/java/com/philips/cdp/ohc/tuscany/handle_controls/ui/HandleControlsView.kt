/*
 * Declares what a handle-controls screen relies on: an optional enabled flag, start/stop/reset
 * calls, four nullable InputState streams for scrubbing feedback, intensity, mode and adaptive
 * intensity, and setters that push new values.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.IntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedbackState

interface HandleControlsView {
    val isEnabled: Boolean?
    fun start()
    fun stop()
    fun reset()
    /**
     * Typed on ScrubbingFeedbackState, the same type that setMode accepts.
     */
    val stateFlow: InputState<ScrubbingFeedbackState>?
    val statusFlow: InputState<IntensityState>?
    val modeFlow: InputState<ModeState>?
    fun setMode(state: ScrubbingFeedbackState)
    fun setState(state: IntensityState)
    val settingsList: InputState<AdaptiveIntensityState>?
    fun setSettings(state: AdaptiveIntensityState)
    val pageSize: Pair<Int, Int>?
}
