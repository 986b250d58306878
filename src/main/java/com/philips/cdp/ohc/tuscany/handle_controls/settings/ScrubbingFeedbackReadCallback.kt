/*
 * Resumes a pending scrubbing feedback read with an idle result, falling back to the cached state
 * on error.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

import callback.Callback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ScrubbingFeedbackReadCallback(
    private val feedback: ScrubbingFeedback,
    private val continuation: Continuation<InputState<ScrubbingFeedbackState>>
) : Callback<Int> {
    override fun onError(errorCode: Int, errorDesc: String) {
        continuation.resume(InputState.idle(feedback.getDefaultSetting()))
    }

    override fun onSuccess(value: Int) {
        val state: Int = ScrubbingFeedback.stateFromSettings(value)

        // The full word is cached, not just the bit, so later writes keep the handle's other
        // feature bits.
        feedback.sharedPreferencesHelper.devicePreference.setFeatureControlSettingValue(value)

        continuation.resume(InputState.idle(feedback.settingFromValue(state)))
    }
}
