/*
 * Reads seven diagnostic values from a DeviceReader in a fixed order, issuing each request from
 * the previous request's callback, and stores them keyed by DiagnosticsType ordinal. A failed read
 * records null and the chain goes on, so only pause() can stop it early. When the last value
 * arrives, the map goes to the service's listener and DataExtractionService.onDownloadComplete
 * starts the service's next queued type. The service creates this object on each successful resume
 * and calls pause() when extraction stops.
 */
package app.extraction

import callback.Callback
import callback.DeviceReader
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DiagnosticsType

 class DiagnosticsExtraction(private val diagnosticServiceHandler: DeviceReader, private val dataExtractionService: DataExtractionService) {
    /**
     * This map is never cleared, but a completed run writes all seven keys first. The listener
     * receives this same map object, not a copy.
     */
    private val results = mutableMapOf<Int, Any?>()

    /**
     * Every callback checks this first. Once set, an in-flight read still returns, but its value
     * is dropped and nothing further runs, so the service gets no onDownloadComplete for
     * diagnostics.
     */
    private var paused = false

    fun pause() {
        paused = true
    }

    fun startDiagnostics() {
        // Clearing the flag first lets an instance paused by an earlier stop run again.
        paused = false
        requestPersistentError { persistentError ->
            if (paused) return@requestPersistentError
            putValue(DiagnosticsType.ERROR_VALUE_PERSISTENT, persistentError)
            requestVolatileError { volatileError ->
                if (paused) return@requestVolatileError
                putValue(DiagnosticsType.ERROR_VALUE_VOLATILE, volatileError)
                requestInvalidChargerCount { chargerCount ->
                    if (paused) return@requestInvalidChargerCount
                    putValue(DiagnosticsType.INVALID_CHARGER_COUNT, chargerCount)
                    requestProximityValue { chargerRssi ->
                        if (paused) return@requestProximityValue
                        putValue(DiagnosticsType.PROXIMITY_VALUE, chargerRssi)
                        requestExternalFlash { flashInfo ->
                            if (paused) return@requestExternalFlash
                            putValue(DiagnosticsType.EXTERNAL_FLASH, flashInfo)
                            requestDebugInformation { debugInfo ->
                                if (paused) return@requestDebugInformation
                                putValue(DiagnosticsType.DEBUG_INFORMATION, debugInfo)
                                requestPressureSensor { pressureValue ->
                                    if (paused) return@requestPressureSensor
                                    putValue(DiagnosticsType.PRESSURE_SENSOR, pressureValue)
                                    finishDiagnostics()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun putValue(type:DiagnosticsType, value:Any?) {
        // Because the key is the ordinal, reordering DiagnosticsType entries changes the Int under
        // which a listener finds each value.
        results[type.ordinal] = value
    }

    private fun finishDiagnostics() {
        // The listener gets the results before onDownloadComplete moves the service to the next
        // type.
        dataExtractionService.offlineSyncListener?.onCumulativeDataDownloaded(results)
        dataExtractionService.onDownloadComplete(DataExtractionType.DIAGNOSTICS_SERVICE)
    }

    /**
     * Each request helper works the same way: success passes the value on, while any error passes
     * null and drops errorCode and errorDesc.
     */
    private fun requestDebugInformation(onComplete: (debugInfo: String?) -> Unit) {
        diagnosticServiceHandler.readFirmware2(object : Callback<String> {
            override fun onSuccess(value: String) {
                onComplete(value)
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                onComplete(null)
            }
        })
    }

    private fun requestPersistentError(onComplete: (persistentError: Int?) -> Unit) {
        diagnosticServiceHandler.readCount(object : Callback<Number> {
            override fun onSuccess(value: Number) {
                // toInt narrows the Number, so a fractional reading such as 3.7 is stored as 3.
                onComplete(value.toInt())
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                onComplete(null)
            }
        })
    }

    private fun requestVolatileError(onComplete: (volatileError: Int?) -> Unit) {
        diagnosticServiceHandler.readStatus(object : Callback<Int> {
            override fun onSuccess(value: Int) {
                onComplete(value)
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                onComplete(null)
            }
        })
    }

    private fun requestExternalFlash(onComplete: (externalFlash: ByteArray?) -> Unit) {
        diagnosticServiceHandler.readRaw(object : Callback<ByteArray> {
            override fun onSuccess(value: ByteArray) {
                onComplete(value)
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                onComplete(null)
            }
        })
    }

    private fun requestInvalidChargerCount(onComplete: (chargerCount: Int?) -> Unit) {
        diagnosticServiceHandler.readBattery(object : Callback<Number> {
            override fun onSuccess(value: Number) {
                onComplete(value.toInt())
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                onComplete(null)
            }
        })
    }

    private fun requestPressureSensor(onComplete: (pressureSensor: Int?) -> Unit) {
        diagnosticServiceHandler.readLevel(object : Callback<Number> {
            override fun onSuccess(value: Number) {
                onComplete(value.toInt())
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                onComplete(null)
            }
        })
    }

    private fun requestProximityValue(onComplete: (proximityValue: ByteArray?) -> Unit) {
        diagnosticServiceHandler.readBlob(object : Callback<ByteArray> {
            override fun onSuccess(value: ByteArray) {
                onComplete(value)
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                onComplete(null)
            }
        })
    }

}
