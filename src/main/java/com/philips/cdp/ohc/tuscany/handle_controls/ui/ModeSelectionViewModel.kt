/*
 * Bridges one ModeChange setting to the UI: reads and writes run as coroutines in viewModelScope,
 * a reset republishes the last data with RESET status, and each write is followed by an analytics
 * report built from stored device preferences.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics4.AnalyticsReporter
import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensity
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeChange
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedback
import com.philips.cdp.ohc.tuscany.handle_controls.settings.Status
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.launch

open class ModeSelectionViewModel(
    @get:JvmName("modeValue") val mode: ModeChange,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : ViewModel() {

    /**
     * Treats -1 as unset and maps it to 0; any other value, e.g. 5, passes through unchanged.
     */
    private fun featureValueOrDefault(featureControlSettingsValue: Int) =
        if (featureControlSettingsValue == -1) 0 else featureControlSettingsValue

    fun getMode(): ModeChange = mode

    fun readMode() {
        viewModelScope.launch {
            getMode().readSettings()
        }
    }

    fun resetMode(){
        // Keeps the previous data, or null if none was published, so observers see a reset without
        // losing the last mode; setting value directly requires the main thread.
        mode.resultLiveData.value = InputState(Status.RESET,mode.resultLiveData.value?.data) as InputState<ModeState>
    }

    open fun applySettings(controlState: ModeState) {
        // Both the adaptive-intensity and scrubbing-feedback states passed to the report come from
        // this one stored value.
        val featureValue = featureValueOrDefault(sharedPreferencesHelper.devicePreference.featureControlSettingsValue)
        AnalyticsReporter.trackModeChange(
            AdaptiveIntensity.fromSettings(featureValue),
            ScrubbingFeedback.stateFromSettings(featureValue),
            controlState,
            sharedPreferencesHelper.devicePreference.intensityValue
        )
    }

    fun writeMode(constrolState: ModeState) {
        viewModelScope.launch {
            // applySettings runs only after writeSetting returns, and not at all if it throws.
            getMode().writeSetting(constrolState)
            applySettings(constrolState)
        }
    }
}
