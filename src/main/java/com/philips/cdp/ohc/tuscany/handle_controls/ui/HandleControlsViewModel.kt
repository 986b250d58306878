/*
 * Keeps four optional handle-control settings objects and exposes them to a HandleControlsView
 * whose properties read each object's resultLiveData at the moment they are called. loadSettings
 * starts one viewModelScope coroutine per read, so the reads finish in no fixed order. The three
 * write methods each call writeSetting, then send the current values of all four settings to
 * AnalyticsReporter. onCleared nulls the settings and the view, so the settings-backed view
 * getters then yield null and every ?. call on a setting is skipped.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import analytics4.AnalyticsReporter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensity
import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.Intensity
import com.philips.cdp.ohc.tuscany.handle_controls.settings.IntensityState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeChange
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedback
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedbackState
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.launch

/**
 * Any null control is skipped by every safe call below, so a handle lacking a feature simply has
 * no effect.
 */
open class HandleControlsViewModel(
    adaptiveIntensity: AdaptiveIntensity?,
    scrubbingFeedback: ScrubbingFeedback?,
    intensity: Intensity?,
    modeChange: ModeChange?
) : ViewModel() {

    var adaptiveIntensity: AdaptiveIntensity? = adaptiveIntensity
        private set

    var scrubbingFeedback: ScrubbingFeedback? = scrubbingFeedback
        private set

    var intensity: Intensity? = intensity
        private set

    var modeChange: ModeChange? = modeChange
        private set

    /**
     * Starts false, so the view reports disabled until a value is posted.
     */
    val enabledLiveData = MutableLiveData(false)
    /**
     * Starts at (-1, -1) until a size is posted.
     */
    val pageSizeLiveData = MutableLiveData(Pair(-1, -1))

    // Qualified access reads the current properties, which are cleared in onCleared()
    var view: HandleControlsView? = object : HandleControlsView {

        // Each getter returns a snapshot of the LiveData value and does not observe it, so callers
        // must re-read it to see changes.
        override val statusFlow: InputState<IntensityState>?
            get() = this@HandleControlsViewModel.intensity?.resultLiveData?.value

        override val pageSize: Pair<Int, Int>?
            get() = pageSizeLiveData.value

        override val isEnabled: Boolean?
            get() = enabledLiveData.value

        override val modeFlow: InputState<ModeState>?
            get() = this@HandleControlsViewModel.modeChange?.resultLiveData?.value

        override val stateFlow: InputState<ScrubbingFeedbackState>?
            get() = this@HandleControlsViewModel.scrubbingFeedback?.resultLiveData?.value

        override val settingsList: InputState<AdaptiveIntensityState>?
            get() = this@HandleControlsViewModel.adaptiveIntensity?.resultLiveData?.value

        // Only adaptive intensity is reset here.
        override fun start() {
            // Replaces the value with a reset InputState that keeps the current data; with no
            // current value, reset receives null.
            this@HandleControlsViewModel.adaptiveIntensity?.resultLiveData?.value =
                InputState.reset(this@HandleControlsViewModel.adaptiveIntensity?.resultLiveData?.value?.data) as InputState<AdaptiveIntensityState>
        }

        // Resets only scrubbing feedback, with the same keep-the-data reset used in start().
        override fun stop() {
            this@HandleControlsViewModel.scrubbingFeedback?.resultLiveData?.value =
                InputState.reset(this@HandleControlsViewModel.scrubbingFeedback?.resultLiveData?.value?.data) as InputState<ScrubbingFeedbackState>
        }

        // Resets only intensity.
        override fun reset() {
            this@HandleControlsViewModel.intensity?.resultLiveData?.value =
                InputState.reset(this@HandleControlsViewModel.intensity?.resultLiveData?.value?.data) as InputState<IntensityState>
        }

        // Routes the given scrubbing feedback state to the scrubbing feedback write, which also
        // triggers analytics.
        override fun setMode(controlState: ScrubbingFeedbackState) {
            writeScrubbingFeedback(controlState)
        }

        // Routes an intensity state to writeIntensity.
        override fun setState(controlState: IntensityState) {
            writeIntensity(controlState)
        }

        override fun setSettings(controlState: AdaptiveIntensityState) {
            writeAdaptiveIntensity(controlState)
        }
    }
        /**
         * Only onCleared() replaces the view, setting it to null.
         */
        private set

    /**
     * Each read launches and returns at once, so results arrive later through the control's
     * resultLiveData.
     */
    private fun readAdaptiveIntensity() {
        viewModelScope.launch {
            adaptiveIntensity?.readSettings()
        }
    }

    private fun readIntensity() {
        viewModelScope.launch {
            intensity?.readSettings()
        }
    }

    private fun readMode() {
        viewModelScope.launch {
            modeChange?.readSettings()
        }
    }

    private fun readScrubbingFeedback() {
        viewModelScope.launch {
            scrubbingFeedback?.readSettings()
        }
    }

    /**
     * Sends the values in the order adaptive intensity, scrubbing feedback, mode, intensity; any
     * control that is null or has no value contributes null.
     */
    private fun reportControlStates() {
        AnalyticsReporter.trackControlStates(
            adaptiveIntensity?.resultLiveData?.value,
            scrubbingFeedback?.resultLiveData?.value,
            modeChange?.resultLiveData?.value,
            intensity?.resultLiveData?.value
        )
    }

    /**
     * Launches intensity, adaptive intensity, scrubbing feedback and mode reads as separate
     * coroutines, so a slow read does not hold up the others.
     */
    fun loadSettings() {
        readIntensity()
        readAdaptiveIntensity()
        readScrubbingFeedback()
        readMode()
    }

    /**
     * Of the write methods, only this one logs the requested state before writing.
     */
    fun writeAdaptiveIntensity(controlState: AdaptiveIntensityState) {
        viewModelScope.launch {
            TuscanyLog.i("ControlState", "writeAdaptiveIntensity: $controlState")
            adaptiveIntensity?.writeSetting(controlState)
            // Runs after writeSetting returns, so the report reflects whatever values the controls
            // hold at that point.
            reportControlStates()
        }
    }

    fun writeIntensity(controlState: IntensityState) {
        viewModelScope.launch {
            intensity?.writeSetting(controlState)
            reportControlStates()
        }
    }

    fun writeScrubbingFeedback(controlState: ScrubbingFeedbackState) {
        viewModelScope.launch {
            scrubbingFeedback?.writeSetting(controlState)
            reportControlStates()
        }
    }

    /**
     * Nulling the controls after super.onCleared() stops later view calls from reaching them.
     */
    override fun onCleared() {
        super.onCleared()
        adaptiveIntensity = null
        scrubbingFeedback = null
        modeChange = null
        intensity = null
        view = null
    }
}
