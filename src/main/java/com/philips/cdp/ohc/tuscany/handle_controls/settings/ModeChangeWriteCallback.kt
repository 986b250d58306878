/*
 * Completes a pending mode write: failure resumes an error holding the cached mode, and success
 * persists the written code and resumes a success.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

import callback.ResultListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ModeChangeWriteCallback(
    private val change: ModeChange,
    private val state: ModeState,
    private val continuation: Continuation<InputState<ModeState>>
) : ResultListener {
    override fun onError(errorCode: Int, errorDesc: String) {
        continuation.resume(InputState.error(change.getDefaultSetting()))
    }

    override fun onSuccess() {
        // Persisting first keeps getDefaultSetting in step with the handle; the result is rebuilt
        // by round-tripping the code through settingFromState.
        change.sharedPreferencesHelper.devicePreference.setXianHandleRoutineId(
            change.stateFromSetting(state)
        )
        continuation.resume(
            InputState.success(
                change.settingFromState(
                    change.stateFromSetting(state)
                )
            )
        )
    }
}
