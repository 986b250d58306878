/*
 * Requests the cumulative motor runtime from the handler and reports it to the extraction service.
 * On success the result is read as a Number, truncated to Int, logged and passed to the offline
 * sync listener if one is set. On success and on error alike, the service is then told that
 * CUMULATIVE_MOTOR_RUNTIME has completed.
 */
package app.extraction

import app.ble.BleLogger
import callback.Callback
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import handle.api.HandleApi

class CumulativeMotorRuntimeFetcher(
    private val zalvoriaServiceHandler: HandleApi,
    private val dataExtractionService: DataExtractionService
) {

    fun fetchCumulativeMotorRuntime() {
        zalvoriaServiceHandler.requestCumulativeMotorRuntime(object :
            Callback<Any> {
            override fun onError(
                errorCode: Int,
                errorDesc: String
            ) {
                // The error code and text go nowhere; the type is still marked complete so the
                // service sees it finish on either path.
                dataExtractionService.onDownloadComplete(DataExtractionType.CUMULATIVE_MOTOR_RUNTIME)
            }

            override fun onSuccess(result: Any) {
                // toInt drops any fraction, so a result of 12.9 is reported as 12.
                val runtime = (result as Number).toInt()
                BleLogger.log(
                    "BLE_DATA_EXTRACTION",
                    "Cumulative Motor Runtime downloaded: $runtime"
                )
                dataExtractionService.offlineSyncListener?.onCumulativeMotorRuntime(runtime)
                dataExtractionService.onDownloadComplete(DataExtractionType.CUMULATIVE_MOTOR_RUNTIME)
            }
        })
    }
}
