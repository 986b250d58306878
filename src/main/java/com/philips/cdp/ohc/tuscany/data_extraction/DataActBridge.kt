package com.philips.cdp.ohc.tuscany.data_extraction

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.dataact.DataExtractionState
import config.ConfigDevice as StateItem
import app.elvivik.support.AnalyticsEventListener
import appstate.AppContainer
import com.philips.c2me.dataact.model.ContentAlignment
import com.philips.c2me.dataact.model.DataActAnalytics
import com.philips.c2me.dataact.model.DataActConfig
import com.philips.c2me.dataact.model.ErrorContent
import com.philips.c2me.dataact.model.RootFolderDetails

/** What EUDataActService sets up for one run of the data act. */
typealias DataActConfiguration = DataActConfig

/** The texts of a data act error, as getStatus hands them out. */
typealias DataActStatus = ErrorContent

/** Name, date stamp and date format of the root folder the extracted files are zipped from. */
typealias FileNameSettings = RootFolderDetails

/** The extraction state the data act is told about. */
typealias PreparationState = DataExtractionState

fun FileNameSettings(namePrefix: String, appendDate: Boolean, dateFormat: String): FileNameSettings =
    RootFolderDetails(name = namePrefix, appendDate = appendDate, dateFormat = dateFormat)

/**
 * The data act configuration of one extraction run. The device list is handed to the data act's
 * state store, which its device screen lists; bufferSize 0 keeps the data act's own buffering.
 */
fun DataActConfiguration(
    deviceList: SnapshotStateList<StateItem>,
    onDeviceSelected: (List<*>) -> Unit,
    bufferSize: Int,
    appName: String?,
    analyticsEventListener: AnalyticsEventListener,
    contentAlignment: ContentAlignment,
    fileNameSettings: FileNameSettings,
    onExit: () -> Unit,
): DataActConfiguration {
    AppContainer.getStateStore().getStateItems().apply {
        clear()
        addAll(deviceList)
    }
    return DataActConfig(
        appName = appName.orEmpty(),
        contentAlignment = contentAlignment,
        analytics = DataActAnalytics(analyticsEventListener),
        onDevicesSelected = { devices -> onDeviceSelected(devices) },
        onExit = onExit,
        rootFolderDetails = fileNameSettings,
    )
}
