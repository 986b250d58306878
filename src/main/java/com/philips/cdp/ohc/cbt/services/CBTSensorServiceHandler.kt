/*
 * Streams sensor values from one peripheral service to a listener. registerListener stores the
 * listener, subscribes to the data characteristic, then writes a fixed value to the control
 * characteristic, and logs the write's outcome without reporting it to the caller; stopSession2
 * clears the listener and unsubscribes. Incoming values reach the listener through the data
 * characteristic's callback in serviceDescription, which reads the listener field at delivery
 * time, so clearing or replacing it takes effect without rebuilding the description.
 */
package com.philips.cdp.ohc.cbt.services

import app.ble.BleLogger
import app.ble.BluetoothUtils
import app.bluetooth.advertising.Uuid
import bluetooth.services.ServiceDescription
import callback.ResultListener
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription
import zalvoria.device.ZalvoriaEventSource
import zalvoria.device.ZalvoriaListener

/**
 * Forwards values from the sensor data characteristic to the current ZalvoriaListener. Values that
 * arrive while no listener is set are dropped.
 */
class CBTSensorServiceHandler(peripheral: Peripheral) : CBTServiceHandler(peripheral), ZalvoriaEventSource {
    /**
     * Each registerListener call replaces this rather than adding to it, so only the latest
     * listener receives values.
     */
    private var listener: ZalvoriaListener? = null

    override fun registerListener(listener: ZalvoriaListener) {
        BleLogger.logVerbose("BLE_CBT", "$serviceName:  enableAllNotification()")
        // Stored before the subscription is requested, so values that arrive soon after
        // subscribing already find a listener.
        this.listener = listener
        enableCharacteristicNotification(sensorDataUuid)
        enableSensorNotification(object : ResultListener {
            override fun onError(errorCode: Int, errorDesc: String) {
                BleLogger.logVerbose("BLE_CBT", "$serviceName:  write sensor data error $errorDesc")
            }

            override fun onSuccess() {
                BleLogger.logVerbose("BLE_CBT", "$serviceName:  write sensor data success")
            }
        })
    }

    override fun stopSession2() {
        BleLogger.logVerbose("BLE_CBT", "$serviceName:  disableAllNotification()")
        // Cleared before the unsubscribe request, so a value delivered while that request is
        // pending is dropped and does not reach the old listener.
        listener = null
        disableCharacteristicNotification(sensorDataUuid)
    }

    override val serviceName: String
        get() = "CBTSensorServiceHandler"

    /**
     * A new description is built on each access, and the control characteristic's callback only
     * logs, so the data characteristic is the one path to the listener.
     */
    override val serviceDescription: ServiceDescription
        get() = ServiceDescription(serviceUuid,
        setOf(CharacteristicDescription(sensorDataUuid, true, emptySet(), 
            { _, _, value ->
                listener?.onSensorDataReceived(value)
            }),
            CharacteristicDescription(sensorControlUuid, true, emptySet(), 
                { _, _, _ ->
                  BleLogger.logVerbose("BLE_CBT", "$serviceName:  changeConsumer selectedSensorData")
            })))


    /**
     * Success is reported only when writeCharacteristic returns without throwing; any exception
     * becomes onError carrying the exception's message.
     */
    private fun enableSensorNotification(listener: ResultListener) {
        // sensor selection value written to the control characteristic
        val value = BluetoothUtils.toBytes(7.toShort())
        runAsync {
            try {
                // The service UUID comes from serviceDescription, so the write goes to the same
                // service that declares the control characteristic.
                writeCharacteristic(serviceDescription.uuid, sensorControlUuid, value, Characteristic.WriteType.WithResponse, true, true)
                listener.onSuccess()
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "writeCharacteristicIO error=${e.message}")
                listener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * The data and control UUIDs are used both in serviceDescription and in the notify and write
     * calls, so they must stay in step.
     */
    companion object {
        private val serviceUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d50005")
        private val sensorDataUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54130")
        private val sensorControlUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54120")
    }
}
