/*
 * Parses diagnostic data as it arrives and, once the download ends, writes it as JSON through the
 * inherited saveData on a background coroutine. Anything other than null is saved only if
 * onDataReceived runs before onDownloadCompletedForType.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService

import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.data_extraction.BaseDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.tuscany.data_extraction.DataMetadata
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiagnosticsServiceDataExtractionHandler(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    val onSaveCompletion: (DataMetadata, Boolean?) -> Unit
) : BaseDataExtractionHandler() {
    companion object {}

    private var diagnosticsData: DiagnosticsData? = null

    fun onDataReceived(data: Map<Int, Any?>) {
        TuscanyLog.i(
            tag = "BLE_DATA_EXTRACTION",
            message = "DiagnosticService onDataReceived: $data"
        )
        // Each call replaces the earlier result instead of merging with it.
        diagnosticsData = DiagnosticsDataParser.parse(data)
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i(
            tag = "BLE_DATA_EXTRACTION",
            message = "DiagnosticService onDownloadCompletedForType"
        )
        // The field is read inside the coroutine, so the saved JSON reflects any update made
        // before the launch body runs. With no data, Gson writes the text null.
        CoroutineScope(dispatcher).launch {
            val jsonData: String = Gson().toJson(diagnosticsData)
            TuscanyLog.e(tag = "BLE_DATA_EXTRACTION", message = "Diagnostic Service Data: $jsonData")
            saveData(
                moduleName = "DiagnosticService",
                fileName = "DiagnosticServiceData.json",
                payload = jsonData,
                onSaveCompletion = onSaveCompletion
            )
        }
    }
}
