package com.philips.cdp.ohc.cbt.services

import app.ble.BleLogger
import zalvoria.device.ZalvoriaEventSource
import zalvoria.device.ZalvoriaListener

/**
 * Fans session start and stop out to the sensor, routine and zalvoria handlers.
 */
class CBTDataStreamingHandler(private val zalvoriaServiceHandler: CBTZalvoriaServiceHandler,
                            private val routineServiceHandler: CBTRoutineServiceHandler,
                            private val sensorServiceHandler: CBTSensorServiceHandler
) : ZalvoriaEventSource {
    private var listener: ZalvoriaListener? = null
    private val handlerName = "CBTDataStreamingHandler"

    override fun registerListener(listener: ZalvoriaListener) {
        BleLogger.logInfo("BLE_CBT", "$handlerName : enableAllNotification")
        this.listener = listener
        sensorServiceHandler.registerListener(listener)
        // Zalvoria notifications are enabled only when the routine handler invokes this callback.
        // If it never does, they stay off.
        routineServiceHandler.attachListener(listener) {
            zalvoriaServiceHandler.registerListener(listener)
        }
    }

    override fun stopSession2() {
        BleLogger.logInfo("BLE_CBT", "$handlerName : disableAllNotification")
        // The local listener is cleared before the handlers are stopped.
        listener = null
        routineServiceHandler.stopSession2();
        zalvoriaServiceHandler.stopSession2();
        sensorServiceHandler.stopSession2();
    }
}
