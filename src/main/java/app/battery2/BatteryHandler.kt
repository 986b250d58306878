/*
 * Tracks the battery level reported by a peripheral's battery service and rebroadcasts each new
 * value on the Bluetooth event bus. The service description asks for notifications where the
 * characteristic supports them and for an initial read, and every value arriving either way goes
 * through the change listener into handleBatteryLevel. That method stores the level in
 * batteryLevel and posts a BatteryLevel event carrying the peripheral's address, the level and the
 * raw bytes.
 */
package app.battery2

import bluetooth.services.CharacteristicListener
import bluetooth.services.ServiceDescription
import bytes.ByteReader
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.api.bus.BluetoothEventBus
import app.bluetooth.advertising.Uuid as UUID
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription

open class BatteryHandler(peripheral: Peripheral) : ServiceHandler(peripheral) {
    /**
     * Returns the last received battery level (null if no value was received).
     * If the battery level characteristic supports notification, this value will be updated each time a new
     * notification is received.
     */
    var batteryLevel: Int? = null
        private set

    override val serviceName: String
        get() = "BatteryServiceHandler"

    /**
     * Open so subclasses can change the handling; the two UUID arguments are not used here. When
     * the reader returns null for the requested read, the bytes are dropped: batteryLevel keeps
     * its previous value and no event is posted.
     */
    open fun handleBatteryLevel(serviceUUID: UUID, characteristicUUID: UUID, bytes: ByteArray) {
        ByteReader(bytes).read(17).let {
            if (it != null) {
                val level = it.toInt()
                BluetoothLogger.logInfo(
                    getLogTag(),
                    "Received battery level $level for $peripheral"
                )
                batteryLevel = level
                BluetoothEventBus.instance.post(
                    peripheral,
                    BatteryLevel(peripheral.address, level),
                    bytes
                )

            }
        }
    }

    /**
     * Built once per handler and returned by serviceDescription, so every access sees the same
     * description and the same listener.
     */
    private val serviceConfig = ServiceDescription(
        BATTERY_SERVICE_UUID,
        setOf(
            CharacteristicDescription(
                uuid = BATTERY_LEVEL_CHARACTERISTIC_UUID,
                setupSteps = setOf(
                    CharacteristicDescription.SetupSteps.EnableNotifyIfSupported,
                    CharacteristicDescription.SetupSteps.ReadValue
                ),
                changeConsumer = CharacteristicListener {
                        serviceUUID: UUID, characteristicUUID: UUID, bytes: ByteArray ->
                    handleBatteryLevel(serviceUUID, characteristicUUID, bytes)
                }
            )
        )
    )

    companion object {
        // The service UUID is internal so other code in the module can use it, while the
        // characteristic UUID stays private and is exposed only through getBatteryLevelUuid.
        internal val BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb")
        private val BATTERY_LEVEL_CHARACTERISTIC_UUID =
            UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")

        fun getBatteryLevelUuid(): UUID {
            return BATTERY_LEVEL_CHARACTERISTIC_UUID
        }
    }

    override val serviceDescription: ServiceDescription
        get() = serviceConfig
}
