/*
 * Declares the operations a settings card must provide: setup in two steps, mode, intensity and
 * switch setters fed with InputState, brush-head and connection callbacks, and a listener setter.
 * It also shares one concrete brush-head test.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.content.Context
import android.widget.LinearLayout

import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.IntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedbackState
import com.philips.cdp.ohc.utility.helper.TuscanyConstants

/**
 * Base LinearLayout for the handle settings card; subclasses receive InputState updates and report
 * choices through a HandleControlsView.
 */
abstract class SettingsViewAction(context: Context) : LinearLayout(context) {

    abstract fun initViewActions()

    abstract fun onConnectionChanged(isConnected: Boolean)

    abstract fun onBrushHeadChanged(brushHeadDetails: Pair<Int,Int>)

    abstract fun initListeners()

    abstract fun setAdaptiveIntensity(controlState: InputState<AdaptiveIntensityState>)

    abstract fun setScrubbingFeedback(controlState: InputState<ScrubbingFeedbackState>)

    abstract fun setIntensity(controlState: InputState<IntensityState>)

    abstract fun setMode(controlState: InputState<ModeState>)

    abstract fun setHandleControlListener(handleSettingStatusListener: HandleControlsView?)

    /**
     * Reads only the second element of the pair and compares it with the ordinal of TONGUE_CLEAN;
     * the first element never matters, and a null pair gives false.
     */
    fun isTongueCleanBrushHead(brushHeadDetails: Pair<Int, Int>?): Boolean {
        return brushHeadDetails != null && brushHeadDetails.second == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal
    }
}
