/*
 * Controls the handle's scrubbing feedback, which is stored as bit 11 (mask 0x0800) of a larger
 * feature settings word. Reads fetch the whole word through readMode. Writes take the word cached
 * in device preferences, set or clear only that bit, and send it back with writeSettings. Both run
 * on the given dispatcher and suspend until a ScrubbingFeedbackReadCallback or
 * ScrubbingFeedbackWriteCallback resumes them, with the cached state as fallback when the device,
 * registry or call is unavailable.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

import android.content.Context
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ScrubbingFeedback(context: Context) : ControlAction<ScrubbingFeedbackState>(
    context = context
) {
    companion object {
        fun stateFromSettings(settings: Int): Int {
            TuscanyLog.v("ScrubbingFeedback", "Scrubbing Feedback Bit From Settings: $settings")
            // 0x0800 is 2048, so this tests bit 11 alone: 0x0C01 gives the on code, and 0x0401 the
            // off code.
            return if ((settings and 0x0800) == 2048) {
                ScrubbingFeedbackState.ScrubbingFeedbackOn().state
            } else {
                ScrubbingFeedbackState.ScrubbingFeedbackOff().state
            }
        }

        fun isEnabled(settings: Int): Boolean {
            return stateFromSettings(settings) == ScrubbingFeedbackState.ScrubbingFeedbackOn().state
        }
    }

    /**
     * Other bits pass through unchanged: 0x0001 turned on becomes 0x0801, and 0x0C01 turned off
     * becomes 0x0401.
     */
    private fun setFeedbackBit(
        setting: Int,
        state: ScrubbingFeedbackState
    ): Int {
        return if (state is ScrubbingFeedbackState.ScrubbingFeedbackOn) {
            setting or 0x0800
        } else {
            setting and 0x0800.inv()
        }
    }

    /**
     * Derived from the cached settings word, so it follows whatever the last successful read or
     * write stored.
     */
    override fun getDefaultSetting(): ScrubbingFeedbackState = settingFromValue(
            stateFromSettings(
                sharedPreferencesHelper.devicePreference.featureControlSettingsValue
            )
        )

    override suspend fun readSettingsFromHandle(coroutineDispatcher: CoroutineDispatcher): InputState<ScrubbingFeedbackState> {
        return withContext(coroutineDispatcher) {
            // Without a device or registry the cached state comes back as an idle result, as a
            // failed read's does.
            if (applicationCache.zalvoriaDevice == null) {
                return@withContext InputState.idle(getDefaultSetting())
            }
            suspendCoroutine {
                val registry = applicationCache.zalvoriaDevice.serviceRegistry
                if (registry == null) {
                    it.resume(InputState.idle(getDefaultSetting()))
                } else {
                    registry.readMode(
                        ScrubbingFeedbackReadCallback(
                            this@ScrubbingFeedback,
                            it
                        )
                    )
                }
            }
        }
    }

    /**
     * Codes other than the on and off defaults map to off.
     */
    fun settingFromValue(state: Int): ScrubbingFeedbackState {

        return when (state) {
            ScrubbingFeedbackState.ScrubbingFeedbackOff().state -> ScrubbingFeedbackState.ScrubbingFeedbackOff()

            ScrubbingFeedbackState.ScrubbingFeedbackOn().state -> ScrubbingFeedbackState.ScrubbingFeedbackOn()

            else -> ScrubbingFeedbackState.ScrubbingFeedbackOff()
        }
    }

    fun valueFromSetting(setting: ScrubbingFeedbackState): Int {

        return when (setting) {
            is ScrubbingFeedbackState.ScrubbingFeedbackOff -> setting.state

            is ScrubbingFeedbackState.ScrubbingFeedbackOn -> setting.state
        }
    }

    override suspend fun writeSettingsToHandle(
        state: ScrubbingFeedbackState,
        coroutineDispatcher: CoroutineDispatcher
    ): InputState<ScrubbingFeedbackState> {

        return withContext(coroutineDispatcher) {
            // All bits except bit 11 come from the cached word as it stands, so a write sends back
            // the last read or written value of the others.
            val settingsValue: Int =
                sharedPreferencesHelper.devicePreference.featureControlSettingsValue
            TuscanyLog.v("ScrubbingFeedback", "ScrubbingFeedback writing state: ${valueFromSetting(state)}")
            val newSettings =
                setFeedbackBit(
                    settingsValue,
                    state
                )

            if (applicationCache.zalvoriaDevice == null) {
                return@withContext InputState.error(getDefaultSetting())
            }
            suspendCoroutine {
                // The written word, not just the state, goes to the callback so it can be cached
                // on success; a null registry resumes at once with an error.
                applicationCache.zalvoriaDevice.serviceRegistry?.writeSettings(
                    newSettings, ScrubbingFeedbackWriteCallback(
                        settingValue = newSettings,
                        feedback = this@ScrubbingFeedback,
                        continuation = it,
                        state
                    )
                ) ?: it.resume(InputState.error(getDefaultSetting()))
            }
        }
    }

}
