/*
 * Reads the standard Bluetooth Device Information characteristics from a peripheral and gathers
 * them into one DeviceInformation record. Each entry in serviceDescription pairs a characteristic
 * UUID with a ReadValue setup step and a callback. The callback decodes the bytes as text, a
 * System ID, a hex string or a PnP ID, and writes the result into the shared deviceInformation
 * field. setup runs the base setup first, then fills in a missing System ID, publishes the record
 * on DeviceInformationEventBus and saves it as JSON in the connection storage. A value is
 * therefore only published and saved if its callback has written it by the time super.setup
 * returns.
 */
package com.philips.connectivity.bluetooth.services.handlers.deviceinformation

import bytes.ByteReader
import com.philips.connectivity.bluetooth.api.KeyValueStore
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.api.bus.DeviceInformationEventBus
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription
import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import hex.listToHex
import hex.toHexWithSeparator
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import bluetooth.services.ServiceDescription

/**
 * Open so subclasses can extend it; injectedConnectionStorage is handed unchanged to
 * ServiceHandler.
 */
open class DeviceInformationServiceHandler(
    peripheral: Peripheral,
    injectedConnectionStorage: KeyValueStore?
) :
    ServiceHandler(peripheral, injectedConnectionStorage) {

    /**
     * Form with no injected storage: the null goes to ServiceHandler as is.
     */
    constructor(peripheral: Peripheral) : this(peripheral, null)

    override val serviceName: String
        get() = "DeviceInformationServiceHandler"

    companion object {
        /**
         * These are standard 16-bit Bluetooth SIG UUIDs written out in full over the Bluetooth
         * base UUID; the public ones are reachable from outside the handler.
         */
        val deviceInformationServiceUuid = Uuid.fromString("0000180A-0000-1000-8000-00805f9b34fb")

        private val manufacturerNameUuid = Uuid.fromString("00002A29-0000-1000-8000-00805f9b34fb")
        val modelNumberUuid = Uuid.fromString("00002A24-0000-1000-8000-00805f9b34fb")
        val serialNumberUuid = Uuid.fromString("00002A25-0000-1000-8000-00805f9b34fb")
        private val hardwareRevisionUuid = Uuid.fromString("00002A27-0000-1000-8000-00805f9b34fb")
        val firmwareRevisionUuid = Uuid.fromString("00002A26-0000-1000-8000-00805f9b34fb")
        private val softwareRevisionUuid = Uuid.fromString("00002A28-0000-1000-8000-00805f9b34fb")
        private val systemIdUuid = Uuid.fromString("00002A23-0000-1000-8000-00805f9b34fb")
        private val ieeeRegulatoryUuid = Uuid.fromString("00002A2A-0000-1000-8000-00805f9b34fb")
        private val pnpIdUuid = Uuid.fromString("00002A50-0000-1000-8000-00805f9b34fb")

        private const val DEVICE_INFORMATION_KEY = "deviceInformation"
    }

    /**
     * All nine entries pass false and a single ReadValue step. Each callback ignores its first two
     * arguments and overwrites one field of deviceInformation, so a repeated read replaces the
     * earlier value.
     */
    override val serviceDescription = ServiceDescription(
        deviceInformationServiceUuid,
        setOf(
            CharacteristicDescription(
                manufacturerNameUuid, false, setOf(CharacteristicDescription.SetupSteps.ReadValue), { _, _, bytes ->
                    deviceInformation.manufacturerName = decodeText(bytes)
                }
            ),
            CharacteristicDescription(
                modelNumberUuid, false, setOf(CharacteristicDescription.SetupSteps.ReadValue), { _, _, bytes ->
                    deviceInformation.modelNumber = decodeText(bytes)
                }
            ),
            CharacteristicDescription(
                serialNumberUuid, false, setOf(CharacteristicDescription.SetupSteps.ReadValue), { _, _, bytes ->
                    deviceInformation.serialNumber = decodeText(bytes)
                }
            ),
            CharacteristicDescription(
                hardwareRevisionUuid, false, setOf(CharacteristicDescription.SetupSteps.ReadValue), { _, _, bytes ->
                    deviceInformation.hardwareRevision = decodeText(bytes)
                }
            ),
            CharacteristicDescription(
                firmwareRevisionUuid, false, setOf(CharacteristicDescription.SetupSteps.ReadValue), { _, _, bytes ->
                    deviceInformation.firmwareRevision = decodeText(bytes)
                }
            ),
            CharacteristicDescription(
                softwareRevisionUuid, false, setOf(CharacteristicDescription.SetupSteps.ReadValue), { _, _, bytes ->
                    deviceInformation.softwareRevision = decodeText(bytes)
                }
            ),
            CharacteristicDescription(
                systemIdUuid, false, setOf(CharacteristicDescription.SetupSteps.ReadValue), { _, _, bytes ->
                    deviceInformation.systemId = parseSystemId(bytes)
                }
            ),
            CharacteristicDescription(
                ieeeRegulatoryUuid, false, setOf(CharacteristicDescription.SetupSteps.ReadValue), { _, _, bytes ->
                    deviceInformation.ieeeRegulatory = decodeIeeeRegulatory(bytes)
                }
            ),
            CharacteristicDescription(
                pnpIdUuid, false, setOf(CharacteristicDescription.SetupSteps.ReadValue), { _, _, bytes ->
                    deviceInformation.pnpId = parsePnpId(bytes)
                }
            )
        )
    )

    /**
     * Mutable record shared by the callbacks above, setup and saveDeviceInformation; one exists
     * per handler instance.
     */
    private var deviceInformation = DeviceInformation()

    override suspend fun setup(service: GattService) {
        super.setup(service)
        // If no System ID was parsed, the peripheral address is used instead, so the published
        // record always has a systemId.
        if (deviceInformation.systemId == null) {
            deviceInformation.systemId = peripheral.address
        }
        // Publishing comes before saving, so subscribers still receive the record if the storage
        // write throws.
        DeviceInformationEventBus.publish(peripheral, deviceInformation)
        saveDeviceInformation()
    }

    // Derives an address from the System ID; falls back to the peripheral address when they differ
    private fun parseSystemId(bytes: ByteArray): String {
        // Only an 8-byte value is formatted: bytes 7, 6, 5 and then 2, 1, 0 are joined with
        // colons, and bytes 3 and 4 are dropped. For example, 01 02 03 FE FF 04 05 06 gives
        // 06:05:04:03:02:01.
        var formattedSystemId = ""
        if (bytes.size == 8) {
            formattedSystemId = listOf(bytes[7], bytes[6], bytes[5], bytes[2], bytes[1], bytes[0]).listToHex(":")
        }
        // The match ignores case, and both branches return a string equal to peripheral.address
        // ignoring case, so the System ID only decides whether the mismatch is logged.
        return if (formattedSystemId.equals(peripheral.address, true)) {
            formattedSystemId
        } else {
            BluetoothLogger.logVerbose(getLogTag(), "SystemID ($formattedSystemId) is not equal to actual peripheral address (${peripheral.address})")
            peripheral.address
        }
    }

    private fun parsePnpId(bytes: ByteArray): PnPID? {
        val hexReader = ByteReader(bytes)
        // The four reads consume the bytes in order; if any read returns null the function returns
        // null, and no partial PnPID is stored.
        val vendorIDSource = hexReader.read(17) ?: return null
        val vendorID = hexReader.read(18) ?: return null
        val productID = hexReader.read(18) ?: return null
        val productVersion = hexReader.read(18) ?: return null
        return PnPID(vendorIDSource, vendorID, productID, productVersion)
    }

    private fun decodeIeeeRegulatory(bytes: ByteArray): String {
        // The regulatory bytes stay uninterpreted and are kept as a hex string built with a null
        // separator argument.
        return bytes.toHexWithSeparator(null)
    }

    // Reads the characteristic value as a string
    private fun decodeText(bytes: ByteArray): String? {
        // The result of readString is passed through unchanged, so a text field can end up null.
        return ByteReader(bytes).readString()
    }

    internal fun saveDeviceInformation() {
        // Serializes the whole record, including the nested PnPID, under the single
        // deviceInformation key, so each save writes the complete current state.
        val jsonString = Json.encodeToString(deviceInformation)
        getConnectionStorage().put(DEVICE_INFORMATION_KEY, jsonString)
    }
}
