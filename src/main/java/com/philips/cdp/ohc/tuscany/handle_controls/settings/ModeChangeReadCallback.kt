/*
 * Resumes a pending mode read once with an idle result: the handle's routine code on success,
 * otherwise the cached mode.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

import callback.Callback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ModeChangeReadCallback(
    private val change: ModeChange,
    private val continuation: Continuation<InputState<ModeState>>
) : Callback<ByteArray> {
    override fun onError(errorCode: Int, errorDesc: String) {
        continuation.resume(InputState.idle(change.getDefaultSetting()))
    }

    override fun onSuccess(value: ByteArray) {
        if (value.isNotEmpty()) {
            // Only the first byte counts, and toInt sign-extends, so 0xFF becomes -1; that raw
            // code is cached even when settingFromState maps it to DeepCleanMode.
            val state: Byte = value[0]
            change.sharedPreferencesHelper.devicePreference.setXianHandleRoutineId(state.toInt())
            continuation.resume(
                InputState.idle(
                    change.settingFromState(state = state.toInt())
                )
            )
        } else {
            continuation.resume(InputState.idle(change.getDefaultSetting()))
        }
    }
}
