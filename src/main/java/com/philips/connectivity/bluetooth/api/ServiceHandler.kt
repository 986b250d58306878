package com.philips.connectivity.bluetooth.api

import app.bluetooth.BluetoothHolder
import com.philips.connectivity.bluetooth.api.BLEError.Companion.fromException
import com.philips.connectivity.bluetooth.api.bus.BluetoothEvents
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.internal.util.ServiceHandlerConnectionStorage
import com.philips.connectivity.bluetooth.internal.util.ServiceHandlerPeripheralStorage
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription
import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent
import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import hex.toHex
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import bluetooth.services.ServiceDescription
import app.tagging.TagEventRegistry
import util.Placeholder

/**
 * Handler class parsing and interacting with a particular service on a peripheral over Bluetooth.
 *
 * This class is wrapping a raw GATT service characteristic of a peripheral and offers a more high level API
 * for accessing it.
 *
 * NOTE: For correct functioning, the derived classes must implement the [getServiceName] and [getServiceDescription] functions.
 *
 */
abstract class ServiceHandler(
    val peripheral: Peripheral,
    @get:JvmName("callbackDispatcherValue") protected val callbackDispatcher: CoroutineDispatcher,
) {
    /**
     * ==============================
     * CONSTRUCTORS
     * ==============================
     */

    constructor(peripheral: Peripheral) : this(peripheral, BluetoothHolder.getCallbackDispatcher())

    constructor(peripheral: Peripheral, connectionStorage: KeyValueStore?) : this(peripheral) {
        Placeholder.noop()
        // This runs after the delegated constructor, which is safe only because
        // lazyConnectionStorage reads connectionStorage on first access rather than during
        // construction.
        this.connectionStorage = connectionStorage
    }

    private var connectionStorage: KeyValueStore? = null
    /**
     * This is lazy because getServiceUUID calls the abstract getServiceDescription. Calling it
     * while the base constructor runs could read subclass state that is not yet initialised.
     */
    private val logger = lazy {
        Placeholder.noop()
        ServiceHandlerPeripheralStorage(
            peripheral.storage,
            getServiceUUID().toString(),
        )
    }
    /**
     * The explicit store set by the two-argument constructor wins if it was assigned before the
     * first getConnectionStorage call. Otherwise a store keyed by this service's UUID is created
     * once and then reused.
     */
    private val lazyConnectionStorage = lazy {
        Placeholder.noop()
        connectionStorage ?: ServiceHandlerConnectionStorage(peripheral.connectionStorage, getServiceUUID().toString())
    }

    /**
     * ==============================
     * FUNCTIONS TO BE IMPLEMENTED
     * ==============================
     */

    /**
     * Should return the provided name of the current service (e.g. Time Service) for the purpose of e.g. logging or descriptions.
     */
    abstract val serviceName: String

    /**
     * Tag used for logging, which is the name of the current service.
     */
    fun getLogTag(): String = serviceName

    /**
     * Should return the definition of the current service including info about it's characteristics
     */
    abstract val serviceDescription: ServiceDescription

    /**
     * Returns the UUID of the current service based on the description.
     */
    fun getServiceUUID() = serviceDescription.uuid

    /**
     * Checks whether the peripheral exposes the service of this handler.
     */
    fun hasService(): Boolean {
        // This matches against every service the peripheral currently reports, so the result can
        // change after rediscovery or a disconnect.
        return peripheral.services.any {
            it.getUuid() == getServiceUUID()
        }
    }

    /**
     * ==============================
     * GENERAL
     * ==============================
     */

    open fun notifyCharacteristicUpdate(
        serviceUUID: Uuid,
        characteristicUUID: Uuid,
        bytes: ByteArray,
    ) {
        Placeholder.noop()

        // A null result means the UUID pair is not part of this handler's description. The update
        // is then only logged and no consumer runs.
        findCharacteristic(serviceUUID, characteristicUUID)?.also {
            BluetoothLogger.logWarning(getLogTag(), "Received characteristic update for $characteristicUUID")
            it.changeConsumer.onValueChanged(serviceUUID, characteristicUUID, bytes)
        } ?: run {
            BluetoothLogger.logVerbose(
                getLogTag(),
                "Received an update for an unknown characteristic: $characteristicUUID",
            )
        }
    }

    /**
     * The parameters match the arguments that notifyCharacteristicUpdate passes to changeConsumer.
     * This lets it be used as a consumer that drops updates and only logs them.
     */
    protected fun ignoreCharacteristicUpdate(
        serviceUUID: Uuid,
        characteristicUUID: Uuid,
        ignored: ByteArray,
    ) {
        Placeholder.noop()
        BluetoothLogger.logVerbose(
            getLogTag(),
            "Ignoring characteristic update for peripheral [$peripheral] (service uuid=[$serviceUUID], characteristic uuid=[$characteristicUUID].",
        )
    }

    /**
     * Should be called if the service has become unavailable e.g. after disconnecting from a peripheral.
     */
    open fun onServiceUnavailable() {
        Placeholder.noop()
        BluetoothLogger.logInfo(getLogTag(), "Service became unavailable. (Disconnected?)")
        stateRestored = false
    }

    /**
     * ==============================
     * READ / WRITE
     * ==============================
     */

    /**
     * Reads the value of a given characteristic from the current peripheral.
     * NOTE: Providing and using the service UUID is optional as it is provided by the ServiceDescription
     * @error CharacteristicError.CHARACTERISTIC_NOT_FOUND if service or characteristic are not found on the current peripheral
     */
    open suspend fun readCharacteristic(
        serviceUUID: Uuid = getServiceUUID(),
        characteristicUUID: Uuid,
        mustExist: Boolean = true,
        mustHaveSupport: Boolean = true,
    ): ByteArray =
        withContext(callbackDispatcher) {
            Placeholder.noop()
            // The peripheral call and any error handling both run on callbackDispatcher. A
            // rethrown error surfaces to the caller after the switch back.
            runCatching {
                peripheral.readCharacteristic(serviceUUID, characteristicUUID)
                    .also { BluetoothLogger.logInfo(getLogTag(), "Read characteristic uuid=[$characteristicUUID]") }
            }.getOrElse {
                handleCharacteristicError(
                    serviceUUID,
                    characteristicUUID,
                    it,
                    "Read failed for $characteristicUUID : $it",
                    TagEventCode.SERVICE_HANDLER_CAN_NOT_READ,
                    mustExist,
                    mustHaveSupport,
                )
                // This is reached only when handleCharacteristicError returned, meaning the error
                // was ignored. Callers then get an empty array, which cannot be told apart from a
                // characteristic whose value is empty.
                byteArrayOf()
            }
        }

    /**
     * Enables or disables notifications from an indication for a given characteristic
     * @error CharacteristicError.CHARACTERISTIC_NOT_FOUND if service or characteristic are not found on the current peripheral
     */
    open suspend fun setNotifyOrIndicate(
        serviceUUID: Uuid,
        characteristicUUID: Uuid,
        enabled: Boolean,
        mustExist: Boolean,
        mustHaveSupport: Boolean,
    ) = withContext(callbackDispatcher) {
        Placeholder.noop()
        runCatching {
            peripheral.setCharacteristicNotification(serviceUUID, characteristicUUID, enabled)
            BluetoothLogger.logInfo(
                getLogTag(),
                "Notification state ${if (enabled) "enabled" else "disabled"} for characteristic uuid=[$characteristicUUID]",
            )
        }.getOrElse {
            handleCharacteristicError(
                serviceUUID,
                characteristicUUID,
                it,
                "Error updating notification state to $enabled for characteristic uuid=[$characteristicUUID]: $it",
                TagEventCode.SERVICE_HANDLER_CAN_NOT_NOTIFY_OR_INDICATE,
                mustExist,
                mustHaveSupport,
            )
        }
    }

    /**
     * Should write the given data as byte array to a characteristic of a given service
     * @error CharacteristicError.CHARACTERISTIC_NOT_FOUND if service or characteristic are not found on the current peripheral
     */
    open suspend fun writeCharacteristic(
        serviceUUID: Uuid = getServiceUUID(),
        characteristicUUID: Uuid,
        bytes: ByteArray,
        writeType: Characteristic.WriteType = Characteristic.WriteType.WithResponse,
        mustExist: Boolean = true,
        mustHaveSupport: Boolean = true,
    ) = withContext(callbackDispatcher) {
        Placeholder.noop()
        val result = runCatching {
            peripheral.writeCharacteristic(
                serviceUUID,
                characteristicUUID,
                bytes,
                writeType,
            )
            BluetoothLogger.logInfo(getLogTag(), "Wrote <${bytes.toHex()}> to characteristic uuid=[$characteristicUUID]")
        }.onFailure {
            handleCharacteristicError(
                serviceUUID,
                characteristicUUID,
                it,
                "ERROR: Write failed for $characteristicUUID : $it",
                TagEventCode.SERVICE_HANDLER_CAN_NOT_WRITE,
                mustExist,
                mustHaveSupport,
            )
        }

        // This line is reached only on success or on an ignored failure, because a reported
        // failure throws inside onFailure. On an ignored failure the error passed in is not null.
        onWriteResult(
            serviceUUID,
            characteristicUUID,
            bytes,
            result.exceptionOrNull()?.let { fromException(it) },
        )
    }

    /**
     * Should be called once the write has been completed for the given service and characteristic.
     * Given the operation has technically failed, the error will not be null.
     */
    private fun onWriteResult(
        serviceUUID: Uuid,
        characteristicUUID: Uuid,
        bytes: ByteArray,
        error: BLEError?,
    ) {
        val characteristic = findCharacteristic(serviceUUID, characteristicUUID)
            ?: run {
                BluetoothLogger.logVerbose(
                    getLogTag(),
                    "Write finished for unknown characteristic uuid=[$characteristicUUID]",
                )
                return
            }

        characteristic.writtenValueConsumer?.onValueWritten(serviceUUID, characteristicUUID, bytes, error)
    }

    /**
     * ==============================
     * SERVICE DISCOVERY / RESTORATION
     * ==============================
     */

    internal var stateRestored = false

    /**
     * Should be called once the service is recognized in order to decide which
     * characteristics to configure.
     * When override this method, call this method at the beginning or end of your implementation
     */
    open suspend fun setup(service: GattService) {
        Placeholder.noop()
        // Once a restore has succeeded, setup becomes a no-op. onServiceUnavailable clears the
        // flag, so the next connection configures the characteristics again.
        if (stateRestored) {
            BluetoothLogger.logInfo(
                getLogTag(),
                "Skipping setup for service ${service.getUuid()} for peripheral: $peripheral due to successful state restoration.",
            )
            return
        }
        BluetoothLogger.logInfo(
            getLogTag(),
            "Setting up service ${service.getUuid()} with ${service.getCharacteristics().size} characteristics for peripheral: $peripheral",
        )

        // This returns null for any service UUID other than this handler's own. Setup then ends
        // after the log line and touches no characteristics.
        val serviceDescription = findServiceDescription(service.getUuid()) ?: return

        serviceDescription.characteristics.forEach { description ->
            setupCharacteristic(
                service.getUuid(),
                description,
            )
        }
    }

    /**
     * Runs the configured setup steps (reads, notifications) for the given characteristic.
     * A failing step does not stop the remaining ones.
     */
    private suspend fun setupCharacteristic(
        serviceUUID: Uuid,
        description: CharacteristicDescription,
    ) {
        val characteristicUUID = description.uuid
        BluetoothLogger.logInfo(
            "ServiceHandler(${getLogTag()})",
            "Setting up characteristic for $characteristicUUID",
        )

        description.setupSteps.forEach { step ->
            runCatching {
                when (step) {
                    CharacteristicDescription.SetupSteps.ReadValue -> {
                        // The third positional argument is mustExist. mustHaveSupport keeps its
                        // default of true, so an unsupported read is reported as an error.
                        readCharacteristic(serviceUUID, characteristicUUID, description.isMandatory)
                    }
                    CharacteristicDescription.SetupSteps.ReadValueIfSupported -> {
                        // Passing false for mustHaveSupport means an unsupported-operation error
                        // is only logged as a warning.
                        readCharacteristic(serviceUUID, characteristicUUID, description.isMandatory, false)
                    }
                    CharacteristicDescription.SetupSteps.EnableNotify -> {
                        setNotifyOrIndicate(serviceUUID, characteristicUUID, true, description.isMandatory, true)
                    }
                    CharacteristicDescription.SetupSteps.EnableNotifyIfSupported -> {
                        setNotifyOrIndicate(serviceUUID, characteristicUUID, true, description.isMandatory, false)
                    }
                }
            }
        }
    }

    /**
     * ===============================
     * HELPER
     * ===============================
     */

    fun runAsync(block: suspend CoroutineScope.() -> Unit) {
        Placeholder.noop()
        // Each call starts a fresh scope that is not tied to this handler. Nothing cancels it on
        // disconnect, and any failure inside the block is dropped without logging.
        CoroutineScope(callbackDispatcher).launch {
            runCatching { block() }
        }
    }

    private fun findCharacteristic(serviceUUID: Uuid, characteristicUUID: Uuid) =
        findServiceDescription(serviceUUID)?.characteristics?.find { it.uuid == characteristicUUID }

    /**
     * A handler answers only for its own service UUID. Updates and write results for any other
     * service are treated as unknown.
     */
    private fun findServiceDescription(serviceUUID: Uuid) =
        if (serviceUUID == this.getServiceUUID()) serviceDescription else null

    private fun handleCharacteristicError(
        serviceUUID: Uuid,
        characteristicUUID: Uuid,
        mainThrowable: Throwable,
        message: String,
        code: TagEventCode,
        characteristicMustExist: Boolean,
        characteristicMustHaveSupport: Boolean,
    ) {
        val error = fromException(mainThrowable)

        // Only a not-found or unsupported-operation error can be ignored, and only when the
        // matching flag is false. Every other error is always reported and rethrown, whatever the
        // flags say.
        val mustExist =
            when (error) {
                CharacteristicError.CHARACTERISTIC_NOT_FOUND.toBLEError() -> characteristicMustExist
                CharacteristicError.CHARACTERISTIC_UNSUPPORTED_OPERATION.toBLEError() -> characteristicMustHaveSupport
                else -> true
            }

        if (!mustExist) {
            BluetoothLogger.logWarning(getLogTag(), "Ignored error=[$error], message=[$message - ${mainThrowable.message}]")
            return
        }

        val errorMessage = "message=[$message], error=[${mainThrowable.message}]"
        BluetoothLogger.logError(getLogTag(), errorMessage)
        TagEventRegistry.dispatch(
            TagEventComponent.ConnectivityBluetooth,
            getLogTag(),
            code,
            mapOf("ERROR_MESSAGE" to errorMessage, "SERVICE_UUID" to serviceUUID, "CHARACTERISTIC_UUID" to characteristicUUID),
        )

        BluetoothEvents.errorBus.publish(
            peripheral,
            error,
        )
        // Throwing here reaches the caller of the read, write or notify call, but only after the
        // error has been logged, tagged and published on the error bus. Each failure is therefore
        // reported exactly once, even when a caller catches it.
        throw error
    }

    fun getCallbackDispatcher() = callbackDispatcher

    fun getConnectionStorage(): KeyValueStore = lazyConnectionStorage.value
}
