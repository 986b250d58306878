package com.philips.cdp.ohc.tuscany.handle_controls.ui

import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensity2
import com.philips.cdp.ohc.tuscany.handle_controls.settings.IntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedbackState

interface HandleControlsView {
    /**
     * The result is nullable, so callers must handle an unknown state as well as true and false.
     */
    fun isEnabled(): Boolean?
    fun start()
    fun stop()
    fun reset()
    fun getStateFlow(): InputState<ScrubbingFeedbackState>
    fun getStatusFlow(): InputState<IntensityState>
    fun getModeFlow(): InputState<ModeState>
    /**
     * This takes the ScrubbingFeedbackState type that getStateFlow returns. setState takes the
     * type from getStatusFlow.
     */
    fun setMode(state: ScrubbingFeedbackState)
    fun setState(state: IntensityState)
    fun getSettingsList(): InputState<AdaptiveIntensity2>
    fun setSettings(state: AdaptiveIntensity2)
    fun getPageSize(): Pair<Int, Int>
}
