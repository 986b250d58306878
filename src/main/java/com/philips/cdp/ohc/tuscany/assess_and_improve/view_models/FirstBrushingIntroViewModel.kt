/*
 * Holds two on/off flags for the intro screen, whether to show the exit-brushing warning dialog
 * and whether to show the session-reset message, and exposes them read-only as state flows. It
 * also starts preparing the classifier on the injected dispatcher, but only when both device and
 * model checks pass.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.view_models

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.elvivik.support.DeviceFeatureUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mlmodel.MlLoader
import mlmodel.PytorchClassifier
import recognition.Classifier

class FirstBrushingIntroViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val classifier: Classifier = PytorchClassifier.getInstance()
) : ViewModel() {

    private val exitBrushingWarningDialog = MutableStateFlow(false)
    val showExitBrushingWarningDialog: StateFlow<Boolean> = exitBrushingWarningDialog.asStateFlow()

    private val sessionResetMessage = MutableStateFlow(false)
    val showSessionResetMessage: StateFlow<Boolean> = sessionResetMessage.asStateFlow()

    fun initMLModel(context: Context) {
        // The classifier is only prepared on IMU-capable devices once the model is available
        if (DeviceFeatureUtils.isImuSupported() && MlLoader.isModelLoaded(context)) {
            // Initialization runs on the injected dispatcher, not the caller's thread, so
            // initMLModel returns without waiting for initialize to finish.
            viewModelScope.launch(dispatcher) {
                classifier.initialize(context)
            }
        }
    }

    fun updateShowExitBrushingWarningDialog(show: Boolean) {
        // StateFlow keeps only the latest value and drops emits equal to the current one, so
        // setting the same flag twice gives collectors no new event.
        viewModelScope.launch {
            exitBrushingWarningDialog.emit(show)
        }
    }

    fun updateShowSessionResetMessage(show: Boolean) {
        viewModelScope.launch {
            sessionResetMessage.emit(show)
        }
    }
}
