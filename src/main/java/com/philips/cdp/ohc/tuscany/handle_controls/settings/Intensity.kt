/*
 * Maps integer intensity levels to the three IntensityState cases and writes the chosen level to
 * the device as one byte. The write's callback is turned into a suspending result. A successful
 * write also stores the level in shared preferences, and getDefaultSetting reads it back from
 * there. Reading from the device returns null, so ControlAction.readSettings leaves the LiveData
 * unchanged while a device is connected.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

import android.content.Context
import callback.ResultListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class Intensity(context: Context) : ControlAction<IntensityState>(context) {
    companion object {}

    override suspend fun readSettingsFromHandle(coroutineDispatcher: CoroutineDispatcher): InputState<IntensityState>? {
        return withContext(coroutineDispatcher) {
            null
        }
    }

    /**
     * Any integer that is not one of the three levels' values falls back to Low.
     */
    fun settingFromValue(state: Int): IntensityState {
        return when (state) {
            IntensityState.Low().value() -> {
                IntensityState.Low()
            }
            IntensityState.Medium().value() -> {
                IntensityState.Medium()
            }
            IntensityState.High().value() -> {
                IntensityState.High()
            }
            else -> {
                IntensityState.Low()
            }
        }
    }

    /**
     * This when has no else branch, which compiles only because IntensityState is sealed with
     * exactly these three subtypes.
     */
    fun valueOf(setting: IntensityState) = when (setting) {
        is IntensityState.Low -> setting.value()
        is IntensityState.Medium -> setting.value()
        is IntensityState.High -> setting.value()
    }

    override fun getDefaultSetting() =
        settingFromValue(sharedPreferencesHelper.devicePreference.intensityValue)

    /**
     * The input goes through settingFromValue before it is saved, so an unknown value is stored as
     * Low's value. The IDLE post also stops a process call that is still in its 500 ms delay.
     */
    fun setIntensity(state: Int) {
        resultLiveData.value = InputState(Status.IDLE, settingFromValue(state))
        sharedPreferencesHelper.devicePreference.intensityValue = valueOf(settingFromValue(state))
    }

    override suspend fun writeSettingsToHandle(
        state: IntensityState,
        coroutineDispatcher: CoroutineDispatcher
    ): InputState<IntensityState> {
        return withContext(coroutineDispatcher) {
            if (applicationCache.zalvoriaDevice != null) {
                // Each path resumes the continuation once. When device or serviceRegistry is null,
                // the elvis branch resumes with an error.
                suspendCoroutine {
                    val device = applicationCache.zalvoriaDevice
                    // The level is narrowed to a single byte with toByte.
                    val intensityValue: ByteArray = byteArrayOf(valueOf(state).toByte())
                    device?.serviceRegistry?.writeIntensity(intensityValue, object : ResultListener {
                        override fun onSuccess() {
                            sessionManager.notifyHandleModeDelayed(valueOf(state))
                            sharedPreferencesHelper.devicePreference.intensityValue =
                                valueOf(state)
                            it.resume(InputState.success(settingFromValue(valueOf(state))))
                        }

                        override fun onError(errorCode: Int, errorDesc: String) {
                            // The error carries the stored preference, which is the last level
                            // saved, so the UI goes back to it.
                            it.resume(InputState.error(getDefaultSetting()))
                        }
                    }) ?: it.resume(InputState.error(getDefaultSetting()))
                }

            } else {
                InputState.error(getDefaultSetting())
            }
        }
    }

}
