/*
 * Reads and writes the adaptive intensity switch, a single bit (0x1000) inside the device's
 * integer settings value, through the connected device's serviceRegistry. The full settings Int is
 * cached in devicePreference.featureControlSettingsValue. A successful read stores what the device
 * reported, and a write sets or clears the bit on the cached copy before sending it, so the other
 * bits come from the last known value. getDefaultSetting derives the state from that cache and is
 * what failed or unavailable reads and writes report.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

import android.content.Context
import callback.Callback
import callback.ResultListener
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AdaptiveIntensity(context: Context) :ControlAction<AdaptiveIntensityState>(context) {
    companion object {
        fun fromSettings(settings: Int): Int {
            TuscanyLog.v("AdaptiveIntensity", "Adaptive Intensity Bit From Settings: $settings")
            // This masks one bit: 0x1234 and 0x1000 is 0x1000, so On, while 0x0234 gives 0, so
            // Off.
            return if ((settings and 0x1000) == 0x1000)
                AdaptiveIntensityState.AdaptiveIntensityOn().state
            else
                AdaptiveIntensityState.AdaptiveIntensityOff().state
        }

    }

    private fun applyBit(existingSettings: Int, setting: AdaptiveIntensityState): Int {
        return if (setting is AdaptiveIntensityState.AdaptiveIntensityOn) {
            // or sets the bit and and-ing with the inverse clears it, leaving every other bit
            // unchanged: for On 0x0034 becomes 0x1034, and for Off 0x1234 becomes 0x0234.
            existingSettings or (0x1000)
        } else {
            existingSettings and (0x1000).inv()
        }
    }

    override suspend fun readSettingsFromHandle(coroutineDispatcher: CoroutineDispatcher): InputState<AdaptiveIntensityState> {
        return withContext(coroutineDispatcher) {
            // The callback API is wrapped in suspendCoroutine, and each path below resumes exactly
            // once.
            suspendCoroutine {
                applicationCache.zalvoriaDevice.serviceRegistry?.apply {


                    readMode(object : Callback<Any?> {
                        override fun onSuccess(value: Any?) {
                            onSettingValue((value as Number).toInt())
                        }

                        override fun onError(errorCode: Int, errorDesc: String) {
                            it.resume(InputState.idle(getDefaultSetting()))
                        }

                        private fun onSettingValue(value: Int) {
                            val adaptiveIntensityBit= fromSettings(value)
                            // The raw value is cached, not just the bit, so a later write can keep
                            // the device's other bits.
                            sharedPreferencesHelper.devicePreference.setFeatureControlSettingValue(value)
                            it.resume(InputState.idle(settingFromValue(adaptiveIntensityBit)))
                        }
                    })
                } ?: it.resume(InputState.idle(getDefaultSetting()))
            }
        }
    }

    fun settingFromValue(value: Int): AdaptiveIntensityState {
        // Any value matching neither state falls back to Off.
        return if (value == AdaptiveIntensityState.AdaptiveIntensityOn().state)
            AdaptiveIntensityState.AdaptiveIntensityOn()
        else if (value == AdaptiveIntensityState.AdaptiveIntensityOff().state)
            AdaptiveIntensityState.AdaptiveIntensityOff()
        else
            AdaptiveIntensityState.AdaptiveIntensityOff()
    }

    fun toSettingValue(
        setting: AdaptiveIntensityState
    ): Int {
        return when (setting) {
            is AdaptiveIntensityState.AdaptiveIntensityOn -> setting.state
            is AdaptiveIntensityState.AdaptiveIntensityOff -> setting.state
        }
    }

    override fun getDefaultSetting(): AdaptiveIntensityState {
        val value = fromSettings(sharedPreferencesHelper.devicePreference.featureControlSettingsValue)
        return settingFromValue(value)
    }

    override suspend fun writeSettingsToHandle(setting: AdaptiveIntensityState, coroutineDispatcher: CoroutineDispatcher): InputState<AdaptiveIntensityState> {
        return withContext(coroutineDispatcher) {
            if (applicationCache.zalvoriaDevice == null) {
                InputState.error(getDefaultSetting())
            } else {
                suspendCoroutine {
                    // The bit is applied to the cached settings value, not to a fresh read from
                    // the device.
                    val applied = applyBit(sharedPreferencesHelper.devicePreference.featureControlSettingsValue, setting)
                    applicationCache.zalvoriaDevice.serviceRegistry?.apply {
                        writeSettings(applied, object : ResultListener {
                            override fun onError(errorCode: Int, errorDesc: String) {
                                it.resume(InputState.error(getDefaultSetting()))
                            }

                            override fun onSuccess() {
                                // The cache is updated only after the device confirms the write,
                                // so a failed write leaves getDefaultSetting on the old value.
                                sharedPreferencesHelper.devicePreference.setFeatureControlSettingValue(applied)
                                it.resume(InputState.success(settingFromValue(toSettingValue(setting))))
                            }

                        })
                    } ?: it.resume(InputState.error(getDefaultSetting()))
                }
            }

        }
    }

}
