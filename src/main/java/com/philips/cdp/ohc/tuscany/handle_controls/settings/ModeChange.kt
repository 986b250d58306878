/*
 * Maps handle brushing modes between ModeState variants and the device's Int routine codes, and
 * reads or writes the active mode over the device's service registry. Both transfers run on the
 * given dispatcher and suspend inside suspendCoroutine until a ModeChangeReadCallback or
 * ModeChangeWriteCallback resumes them. When the device or registry is missing or a call fails,
 * each falls back to getDefaultSetting, the routine id cached in device preferences. Reads resume
 * with idle results, writes with error or success.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ModeChange(context: Context) : ControlAction<ModeState>(
    context = context
) {
    companion object

    /**
     * The first variant whose default code equals state wins, and any code matching none of them
     * maps to DeepCleanMode.
     */
    fun settingFromState(state: Int): ModeState {
        return when (state) {
            ModeState.DeepCleanMode().state -> ModeState.DeepCleanMode()

            ModeState.WhiteMode().state -> ModeState.WhiteMode()

            ModeState.GumHealthMode().state -> ModeState.GumHealthMode()

            ModeState.CleanMode().state -> ModeState.CleanMode()

            ModeState.SensitiveMode().state -> ModeState.SensitiveMode()

            else -> ModeState.DeepCleanMode()
        }
    }

    /**
     * Exhaustive over ModeState, so a new variant needs a branch here and also in
     * settingFromState, where a missing branch silently yields DeepCleanMode.
     */
    fun stateFromSetting(setting: ModeState): Int {
        return when (setting) {

            is ModeState.CleanMode -> setting.state

            is ModeState.WhiteMode -> setting.state

            is ModeState.GumHealthMode -> setting.state

            is ModeState.DeepCleanMode -> setting.state

            is ModeState.SensitiveMode -> setting.state
        }
    }

    /**
     * Cached routine id, 0 when none is stored, passed through settingFromState.
     */
    override fun getDefaultSetting(): ModeState = settingFromState(
            sharedPreferencesHelper.devicePreference.getXianHandleRoutineId(
                defaultValue = 0
            )
        )

    override suspend fun readSettingsFromHandle(coroutineDispatcher: CoroutineDispatcher): InputState<ModeState> {

        return withContext(coroutineDispatcher) {
            // Without a service registry the cached mode comes back as an idle result, as a failed
            // read's does.
            val serviceRegistry = applicationCache.zalvoriaDevice?.serviceRegistry
            if (serviceRegistry == null) {
                return@withContext InputState.idle(getDefaultSetting())
            }
            suspendCoroutine {
                serviceRegistry.requestAvailableRoutineIds(
                    ModeChangeReadCallback(
                        this@ModeChange,
                        it
                    )
                )
            }
        }
    }

    override suspend fun writeSettingsToHandle(
        state: ModeState,
        coroutineDispatcher: CoroutineDispatcher
    ): InputState<ModeState> {
        return withContext(coroutineDispatcher) {
            if (applicationCache.zalvoriaDevice == null) {
                return@withContext InputState.error(getDefaultSetting())
            }
            suspendCoroutine {
                // A null service registry skips writeRoutine and resumes at once with the cached
                // mode as an error.
                applicationCache.zalvoriaDevice.serviceRegistry?.writeRoutine(
                    stateFromSetting(state),
                    ModeChangeWriteCallback(
                        this@ModeChange,
                        state,
                        it
                    )
                ) ?: it.resume(InputState.error(getDefaultSetting()))
            }
        }
    }
}
