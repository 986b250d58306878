/*
 * Holds the last motor runtime value and, when the download completes, saves it as a one-field
 * JSON file on the given dispatcher. Calls to onDataReceived overwrite the value, and completion
 * with no value only logs.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService

import com.philips.cdp.ohc.tuscany.data_extraction.BaseDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.tuscany.data_extraction.DataMetadata
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Collects the motor runtime received from the device and saves it as JSON.
 */
class ZalvoriaServiceDataExtractionHandler(
    private val dispatcher: CoroutineDispatcher,
    private val onSaveCompletion: (DataMetadata, Boolean?) -> Unit
) : BaseDataExtractionHandler() {
    companion object {}

    private var motorRuntime: Int? = null

    fun onDataReceived(data: Int) {
        TuscanyLog.i(
            tag = "BLE_DATA_EXTRACTION",
            message = "ZalvoriaService onDataReceived: $data"
        )
        motorRuntime = data
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i(
            tag = "BLE_DATA_EXTRACTION",
            message = "ZalvoriaService onDownloadCompletedForType"
        )
        // If no value arrived, nothing is saved and onSaveCompletion is not called from here.
        motorRuntime?.let {
            CoroutineScope(dispatcher).launch {
                // This is built by string template rather than a serializer, so 3600 gives
                // {"motorTimeInSec":3600}. The field is read again at this point, not the value
                // checked by let.
                val jsonData: String = "{\"motorTimeInSec\":$motorRuntime}"
                TuscanyLog.e(tag = "BLE_DATA_EXTRACTION", message = "Motor Runtime: $jsonData")
                saveData(
                    moduleName = "MotorData",
                    fileName = "MotorData.json",
                    payload = jsonData,
                    onSaveCompletion = onSaveCompletion
                )
            }
        } ?: TuscanyLog.e(tag = "BLE_DATA_EXTRACTION", message = "Motor runtime is null")
    }
}
