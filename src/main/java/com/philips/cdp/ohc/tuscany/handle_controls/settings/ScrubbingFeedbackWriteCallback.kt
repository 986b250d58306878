/*
 * Completes a pending scrubbing feedback write, resuming an error with the cached state on failure
 * or a success with the requested state.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

import callback.ResultListener
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ScrubbingFeedbackWriteCallback(
    private val settingValue: Int,
    private val feedback: ScrubbingFeedback,
    private val continuation: Continuation<InputState<ScrubbingFeedbackState>>,
    private val state: ScrubbingFeedbackState
) : ResultListener {
    override fun onError(errorCode: Int, errorDesc: String) {
        continuation.resume(InputState.error(feedback.getDefaultSetting()))
    }

    override fun onSuccess() {
        TuscanyLog.v("ScrubbingFeedback", "ScrubbingFeedback writing result: $settingValue")
        // Caching the whole written word lets getDefaultSetting and the next write see the new
        // bit; the result round-trips state through its code.
        feedback.sharedPreferencesHelper.devicePreference.setFeatureControlSettingValue(settingValue)

        continuation.resume(
            InputState.success(
                feedback.settingFromValue(feedback.valueFromSetting(state))
            )
        )
    }
}
