package com.philips.cdp.ohc.tuscany.data_extraction

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.philips.c2me.dataact.DataActService
import com.philips.c2me.dataact.model.ContentAlignment
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.c2me.dataact.model.AppDependencies
import com.philips.c2me.dataact.model.LaunchState
import app.dataact.StateItem
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.LogcatDelegate
import app.elvivik.support.AnalyticsEventListener

object EUDataActService {

    private lateinit var service: DataActService
    private var active = false
    /**
     * One thread runs every save, delete and preparation-state update, so they execute one at a
     * time in the order they were submitted.
     */
    private val dispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private lateinit var configuration: DataActConfiguration

    var isActive: Boolean
        get() = active
        set(value) {
            active = value
        }

    fun start(
        context: Context,
        device: SnapshotStateList<StateItem>,
        onDeviceSelected: () -> Unit,
        onExit: () -> Unit
    ) {
        // Each underscore-separated word is lowercased and then capitalised, and the words are
        // joined. "azul" becomes "Azul", and "azul_x" would become "AzulX".
        val upperCamelCase = "azul"
            .split("_")
            .joinToString(separator = "") { word ->
                word.lowercase()
                    .replaceFirstChar { char ->
                        char.uppercase()
                    }
            }

        // Each call to start replaces the stored configuration and service with new ones.
        configuration = DataActConfiguration(
            deviceList = device,
            onDeviceSelected = { handleDeviceSelection(onDeviceSelected, it) },
            bufferSize = 0,
            null,
            analyticsEventListener = AnalyticsEventListener(),
            contentAlignment = ContentAlignment.START,
            fileNameSettings = FileNameSettings(
                namePrefix = upperCamelCase,
                appendDate = true,
                dateFormat = "yyyy_MMM_dd_HH_mm_ss"
            ),
            onExit = onExit
        )

        service = DataActService(context, configuration)
    }

    fun stop() {
        // Calling stop before start does nothing, and active keeps its current value.
        if (::service.isInitialized) {
            service.close()
            active = false
        }
    }

    fun deleteData() {
        if (::service.isInitialized) {
            CoroutineScope(dispatcher).launch {
                service.awaitFileOperations()
                TuscanyLog.i("BLE_DATA_EXTRACTION", "Data deleted successfully")
            }
        }
    }

    fun getStatus(): DataActStatus {
        return if (::service.isInitialized) service.getNotReachableError() else DataActStatus()
    }

    /**
     * start must run first, because reading an uninitialised lateinit service throws
     * UninitializedPropertyAccessException.
     */
    fun launch(context: Context, launchState: LaunchState = LaunchState.Introduction()) {
        service.launchAsActivity(
            context = context,
            dlsThemeModel = AppDependencies(),
            launchState = launchState
        )
        // active is set only after launchAsActivity returns without throwing.
        active = true
    }

    fun saveData(
        data: ByteArray,
        metadata: DataMetadata,
        completion: ((DataMetadata, Boolean) -> Unit)?
    ) {
        // This returns before the data is stored. It does not check whether service is
        // initialised, so start must have run. The log line runs once storeData returns, whatever
        // value is passed to completion.
        CoroutineScope(dispatcher).launch {
            service.storeData(data, metadata, completion ?: { _, _ -> })
            TuscanyLog.i("BLE_DATA_EXTRACTION", "Data saved successfully")
        }
    }

    private fun handleDeviceSelection(onDeviceSelected: () -> Unit, it: List<*>) {
        val logger = LogcatDelegate()

        logger.debug("LaunchDataActUseCase", "Device selection $it")
        onDeviceSelected.invoke()
    }

    /**
     * The caller suspends until the state has been forwarded on the same thread as pending saves,
     * so the update is ordered after them.
     */
    suspend fun updatePreparationState(state: PreparationState) {
        withContext(dispatcher) {
            TuscanyLog.i("BLE_DATA_EXTRACTION", "state updating to $state")
            service.onPreparationStateChanged(state.toPreparationState())
        }
    }
}
