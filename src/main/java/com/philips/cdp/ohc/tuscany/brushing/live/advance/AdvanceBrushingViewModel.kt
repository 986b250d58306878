/*
 * Extends the handle-controls view model with a gate on showing nurturing content and two
 * observable UI flags. The gate combines a persisted open count with a per-lifecycle shown flag
 * that the caller passes in.
 */
package com.philips.cdp.ohc.tuscany.brushing.live.advance

import androidx.lifecycle.MutableLiveData
import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensity
import com.philips.cdp.ohc.tuscany.handle_controls.settings.Intensity
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeChange
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedback
import com.philips.cdp.ohc.tuscany.handle_controls.ui.HandleControlsViewModel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

class AdvanceBrushingViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    adaptiveIntensity: AdaptiveIntensity,
    scrubbingFeedback: ScrubbingFeedback,
    intensity: Intensity,
    mode: ModeChange
) : HandleControlsViewModel(adaptiveIntensity, scrubbingFeedback, intensity, mode) {

    /**
     * Read from preferences on every access and not cached, so it picks up updates made elsewhere.
     */
    private val nurturingOpenedCount: Int
            get() = sharedPreferencesHelper.dynamicStreamPreference.nurturingContentOpened
    /**
     * The fragment sets this to false when a search starts and to true when one stops.
     */
    val nurturingVisible = MutableLiveData(false)
    val brushingState = MutableLiveData(false)
    /**
     * For example, count 1 and not shown gives true, while count 2 gives false whatever the flag
     * is.
     */
    fun shouldShowNurturing(isShownInLifeCycle:Boolean): Boolean {
        if (nurturingOpenedCount >= MAX_NURTURING_OPENED_COUNT) return false
        return !isShownInLifeCycle
    }

    companion object {
        private const val MAX_NURTURING_OPENED_COUNT = 2
    }
}
