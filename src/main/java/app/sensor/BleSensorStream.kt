package app.sensor

import app.ble.BleLogger
import com.philips.cdp.ohc.condor.services.sensordata.SensorBinaryPort
import com.philips.cdp.ohc.condor.services.sensordata.SensorPort
import com.philips.cdp.ohc.condor.services.sensordata.SensorPortProperties
import zalvoria.device.ZalvoriaEventSource
import zalvoria.device.ZalvoriaListener

/**
 * Streams the Condor handle's sensor data to the current ZalvoriaListener. The sensor selection
 * goes to the SensorData port and the data arrives on SensorData.b. Data that arrives while no
 * listener is set is dropped.
 */
class BleSensorStream(
    private val sensorPort: SensorPort,
    private val sensorBinaryPort: SensorBinaryPort,
) : ZalvoriaEventSource {
    private var listener: ZalvoriaListener? = null

    /**
     * The listener is stored before notifications are enabled, so data that arrives right after
     * the enable reaches it.
     */
    override fun registerListener(listener: ZalvoriaListener) {
        BleLogger.logInfo(TAG, "BleSensorStream: registerListener")
        this.listener = listener
        sensorBinaryPort.enableNotifications({ properties ->
            this.listener?.onSensorDataReceived(properties.data)
        }, false)
        sensorPort.writeProperties(SensorPortProperties().apply { sensorSelection = SENSOR_SELECTION }, {
            BleLogger.logInfo(TAG, "BleSensorStream: sensor selection written")
        }, { error ->
            BleLogger.logError(TAG, "BleSensorStream: sensor selection error ${error.getDescription()}")
        })
    }

    /**
     * The listener is cleared before notifications are disabled, so data still arriving during the
     * disable is dropped.
     */
    override fun stopSession2() {
        BleLogger.logInfo(TAG, "BleSensorStream: stopSession2")
        listener = null
        sensorBinaryPort.disableNotifications()
    }

    companion object {
        private const val TAG = "BLE_CONDOR"

        /**
         * The same selection the legacy sensor service writes to its control characteristic.
         */
        private const val SENSOR_SELECTION = 7
    }
}
