/*
 * Keeps one device setting in LiveData and runs its read and write against a connected device,
 * with the device-specific I/O left to subclasses. readSettings calls readSettingsFromHandle when
 * a zalvoriaDevice is cached; otherwise it posts the idle default. writeSetting goes through
 * process, which posts PROCESS, waits 500 ms, then hands the write to writeSettingsToHandle. Only
 * a SUCCESS or ERROR result replaces the PROCESS value. LiveData.value may only be set on the main
 * thread, so readSettings must be called from it.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.brushing2.SessionManager2

abstract class ControlAction<T>(context: Context) {
    var resultLiveData: MutableLiveData<InputState<T>> = MutableLiveData()
        private set
    val sharedPreferencesHelper: SharedPreferencesHelper =
        SharedPreferencesHelper.getInstance(context)
    val applicationCache: ApplicationCache = AppCacheHelper.getCacheFor(context)
    val sessionManager: SessionManager2 = AppCacheHelper.getAppModule(context)

    private var state: T? = null

    abstract suspend fun readSettingsFromHandle(coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default): InputState<T>?

    abstract suspend fun writeSettingsToHandle(
        state: T,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
    ): InputState<T>

    abstract fun getDefaultSetting(): T
    suspend fun readSettings() {
        if (applicationCache.zalvoriaDevice != null) {
            val readSetting = readSettingsFromHandle()
            // A null read leaves the current LiveData value unchanged, so the last posted state
            // stays visible.
            readSetting?.let {
                resultLiveData.value = readSetting
            }
        } else {
            resultLiveData.value = InputState.idle(getDefaultSetting())
        }
    }

    suspend fun writeSetting(state: T) {
        this.state = state
        val writeSetting = resultLiveData.value
        TuscanyLog.v("ControlAction", "ControlAction writeSettingWithStatus ${writeSetting?.status}")

        process(state)
    }

    /**
     * Callers may pass another dispatcher, for example in tests, in place of Main for the LiveData
     * updates.
     */
    suspend fun process(state: T, mainDispatcher: CoroutineDispatcher = Dispatchers.Main) {
        //Setting Progress
        withContext(mainDispatcher) {
            resultLiveData.value = InputState.process(state)
        }
        //Set minimum delay for control processing
        delay(500)

        //Check process is still on
        val processValue = resultLiveData.value ?: return
        // If another caller replaced the value during the delay (for example
        // Intensity.setIntensity posting IDLE), the write to the device is skipped.
        if (processValue.status != Status.PROCESS) return

        //Write Settings To handle
        val writeSetting = writeSettingsToHandle(state)
        TuscanyLog.v("ControlAction", "ControlAction writeSettingWithStatus ${writeSetting?.status}")
        // Any other status keeps the PROCESS value posted.
        if (writeSetting?.status == Status.SUCCESS || writeSetting?.status == Status.ERROR) {
            withContext(mainDispatcher) {
                resultLiveData.value = writeSetting
            }
        }
    }
}
