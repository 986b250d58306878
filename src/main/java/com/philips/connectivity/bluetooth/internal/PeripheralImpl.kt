/*
 * Wraps a platform peripheral and turns its callback-driven connect, read, write and notify
 * requests into coroutines that resume when the matching platform callback arrives. Each suspend
 * operation registers a listener on the platform peripheral and adds it to pendingOperations
 * before issuing the request. A disconnect removes every pending listener, clears the connection
 * storage and may schedule a delayed reconnect. Events for outside observers go through
 * informListeners, which replays them on a serial callback queue. The auto-connect flag lives in
 * the peripheral's store, so it survives a new instance built over the same storage.
 */
package com.philips.connectivity.bluetooth.internal

import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import bluetooth.ScanProfile
import bluetooth.signalLevel
import bluetooth.matches
import app.bluetooth.BluetoothHolder
import com.philips.connectivity.bluetooth.adapter.internal.AndroidPeripheral
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.CharacteristicError
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.api.bus.BluetoothEvents
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.internal.util.ConnectionTmpStorage
import com.philips.connectivity.bluetooth.internal.util.ContinuationWrapper
import com.philips.connectivity.bluetooth.internal.util.PeripheralStore
import com.philips.connectivity.bluetooth.internal.util.resume
import com.philips.connectivity.bluetooth.internal.util.resumeWithException
import com.philips.connectivity.multiplatform.collections.SerialQueue
import com.philips.connectivity.multiplatform.collections.SynchronizedSet
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import util.Placeholder
import unnamed.getCharacteristicOrThrow

/**
 * Built only through create. The init block wires the platform listeners, restores the stored
 * auto-connect flag and asks the plugin for service handlers.
 */
class PeripheralImpl private constructor(
    internal val platformPeripheral: PlatformPeripheral,
    override val plugin: ScanProfile,
    /** Provides access to a custom data storage, available for user data and service handler's data. */
    override val storage: PeripheralStore,
    override val connectionStorage: ConnectionTmpStorage,
    private val internalDispatcher: CoroutineDispatcher,
    internal val callbackDispatcher: CoroutineDispatcher,
) : Peripheral {
    companion object {
        /**
         * connectionStorage defaults to a ConnectionTmpStorage built over the same storage, so
         * callers normally pass only the persistent store.
         */
        fun create(
            platformPeripheral: PlatformPeripheral,
            plugin: ScanProfile,
            storage: PeripheralStore,
            connectionStorage: ConnectionTmpStorage = ConnectionTmpStorage(storage),
            internalDispatcher: CoroutineDispatcher,
            callbackDispatcher: CoroutineDispatcher
        ) = PeripheralImpl(platformPeripheral, plugin, storage, connectionStorage, internalDispatcher, callbackDispatcher)
    }

    /**
     * Filled by addListener and read only inside informListeners, on the callback queue. No method
     * here removes a listener.
     */
    private val listeners = SynchronizedSet<Peripheral.PeripheralListener>()

    /**
     * Coroutine scope for executing connection handling code.
     */
    val scope = CoroutineScope(internalDispatcher)

    /**
     * Used for async callback dispatching to observers.
     */
    internal val callbackQueue = SerialQueue(callbackDispatcher)

    /**
     * The delayed reconnect, if one is pending. It is cleared when the peripheral becomes ready,
     * when a matching peripheral is disconnected by the caller, and by the job itself just before
     * it calls connect.
     */
    internal var reconnectJob: Job? = null

    /**
     * Assigned once, in init, from the plugin; serviceHandlers hands out copies of it.
     */
    private var serviceHandlerList: List<ServiceHandler> = emptyList()

    /**
     * Starts true and is overwritten in init by a stored value, if one exists. It is changed only
     * through setAutoConnect.
     */
    private var reconnectAfterDisconnect = true

    /**
     * Consulted only while the platform reports Connected. True maps to SettingUpServiceHandlers;
     * false maps to SetupComplete.
     */
    internal var settingUpServices = false

    val reconnectDelay = 30000L

    /**
     * Derived on each read from the platform state. For example, a platform state of Connected
     * with settingUpServices true yields SettingUpServiceHandlers.
     */
    override val state: Peripheral.State
        get() = when (platformPeripheral.connectionState) {
            PlatformPeripheral.ConnectionState.Disconnected -> Peripheral.State.Disconnected
            PlatformPeripheral.ConnectionState.Disconnecting -> Peripheral.State.Disconnecting
            PlatformPeripheral.ConnectionState.Connecting -> Peripheral.State.Connecting
            PlatformPeripheral.ConnectionState.Connected ->
                if (settingUpServices) {
                    Peripheral.State.SettingUpServiceHandlers
                } else {
                    Peripheral.State.SetupComplete
                }
        }

    val isReconnectEnabled: Boolean
        get() = reconnectAfterDisconnect

    /**
     * toList returns a new list, so callers cannot change the registered handlers through it.
     */
    override val serviceHandlers: List<ServiceHandler>
        get() = serviceHandlerList.toList()

    private val platformPeripheralListener: PlatformPeripheral.PeripheralListener =
        object : PlatformPeripheral.PeripheralListener {
            // A completed connection makes any pending reconnect pointless, so it is cancelled
            // before observers are told.
            override fun onPeripheralReady(platformPeripheral: PlatformPeripheral) {
                reconnectJob?.cancel()
                reconnectJob = null
                informListeners { it.onConnected(this@PeripheralImpl) }
            }

            // Pending operation listeners are dropped so that late platform callbacks no longer
            // reach them. A reconnect is scheduled only if auto-connect is on and the plugin still
            // matches this peripheral.
            override fun onDisconnected(peripheralAddress: String, error: BLEError) {
                clearConnectionStorage()
                pendingOperations.forEach { platformPeripheral.removeListener(it) }
                pendingOperations.clear()
                informListeners { it.onDisconnected(this@PeripheralImpl) }
                if (reconnectAfterDisconnect && plugin.matches(this@PeripheralImpl)) {
                    scheduleReconnect()
                }
            }
        }

    // keep track of pending BLE operations (needed for cleanup and error handling)
    // (added on the library's thread, removed by cancellations on others: a copy-on-write list, as a
    // disconnect walks it while a cancellation removes from it)
    internal val pendingOperations: MutableList<PlatformPeripheral.PeripheralListener> = CopyOnWriteArrayList()

    /**
     * Storage is cleared only when the peripheral starts out disconnected, so a connected
     * peripheral keeps its session data. platformPeripheralListener is added before the fuller
     * PlatformPeripheralListener.
     */
    init {
        Placeholder.noop()
        if (platformPeripheral.connectionState == PlatformPeripheral.ConnectionState.Disconnected) {
            clearConnectionStorage()
        }
        platformPeripheral.addListener(platformPeripheralListener)
        // Setup of the service handlers, and the notifications they are handed, go through the
        // fuller listener.
        platformPeripheral.addListener(PlatformPeripheralListener(this))
        // A null result means no flag was ever stored, and the default of true stays. Otherwise
        // setAutoConnect writes the same value back.
        storage.getBoolean("reconnectAfterDisconnect")?.let {
            setAutoConnect(it)
        }
        // The plugin receives this instance after every field above has been initialised.
        serviceHandlerList = plugin.getServiceHandlers(this)
        for (handler in serviceHandlers) {
            BluetoothLogger.logDebug(describe(), "Registered service handler ${handler.getLogTag()} (${handler.getServiceUUID()})")
        }
    }

    override val name: String
        get() = platformPeripheral.name

    override val id: Int
        // The platform layer has no numeric id of its own; the address stands for it.
        get() = platformPeripheral.address.hashCode()

    override val address: String
        get() = platformPeripheral.address

    override val services: List<GattService>
        get() = platformPeripheral.services

    // The platform peripheral reports the ATT MTU less its header through maxPayloadSize.
    override fun getMaxPayloadSize(): Int = platformPeripheral.maxPayloadSize

    /**
     * Only an AndroidPeripheral exposes lastRssi. Every other platform peripheral reports
     * Int.MIN_VALUE.
     */
    override val rssi: Int
        get() = (platformPeripheral as? AndroidPeripheral)?.lastRssi ?: Int.MIN_VALUE

    override fun toString(): String =
        "${describe()}, services=${platformPeripheral.services.map { it.getUuid().toString() }}"

    private fun describe() = "PeripheralImpl(name=[$name], address=[$address])"

    /** The tag the peripheral's helpers log under: its name and address. */
    internal val logTag: String get() = describe()

    /**
     * Persisted so that the next instance created over this storage restores it in init.
     */
    override fun setAutoConnect(value: Boolean) {
        reconnectAfterDisconnect = value
        storage.putBoolean("reconnectAfterDisconnect", value)
    }

    /**
     * Returns at once; the work runs in scope. Any exception thrown by awaitConnection is caught
     * by runCatching and not passed to the caller.
     */
    override fun connect() {
        Placeholder.noop()
        scope.launch {
            if (platformPeripheral.connectionState == PlatformPeripheral.ConnectionState.Connected) {
                BluetoothLogger.logDebug(describe(), "Ignoring connect call, already connected.")
                return@launch
            }

            BluetoothLogger.logDebug(describe(), "Connecting.")

            runCatching {
                awaitConnection()
            }
        }
    }

    /**
     * Suspends until the ConnectionListener resumes it. The listener is registered before
     * platformPeripheral.connect is called, so a fast callback cannot be missed. It is also added
     * to pendingOperations so that a disconnect removes it.
     */
    suspend fun awaitConnection() = suspendCancellableCoroutine<Unit> { continuation ->
        val cont = ContinuationWrapper(continuation)
        val listener = ConnectionListener(cont)

        // remember listener for disconnect
        platformPeripheral.addListener(listener)
        pendingOperations.add(listener)

        // On cancellation the listener is detached. When the cause is a CancellationException, the
        // half-open connection is also torn down with disconnect.
        cont.invokeOnCancellation {
            platformPeripheral.removeListener(listener)
            pendingOperations.remove(listener)
            if (it is CancellationException) {
                disconnect()
            }
        }

        platformPeripheral.connect()
        informListeners { it.onDisconnected(this@PeripheralImpl) }
    }

    /**
     * Only for a peripheral the plugin matches, auto-connect is turned off and persisted as false,
     * and a pending reconnect is cancelled. The platform disconnect itself runs in scope, and its
     * exceptions are caught by runCatching.
     */
    override fun disconnect() {
        Placeholder.noop()
        BluetoothLogger.logDebug(describe(), "Disconnecting.")

        // peripherals matching the plugin stop reconnecting automatically
        if (plugin.matches(this)) {
            setAutoConnect(false)
            reconnectJob?.cancel()
            reconnectJob = null
        }

        scope.launch { runCatching { platformPeripheral.disconnect() } }
    }

    override fun addListener(peripheralListener: Peripheral.PeripheralListener) {
        Placeholder.noop()
        this.listeners.add(peripheralListener)
    }

    /**
     * Runs on internalDispatcher. It resumes with the bytes delivered to
     * ReadCharacteristicCallback. The listener is registered before performRead so the response
     * cannot arrive first. An exception thrown by performRead, such as a BLEError, resumes the
     * coroutine with that exception instead.
     */
    override suspend fun readCharacteristic(
        serviceUUID: Uuid,
        characteristicUUID: Uuid
    ) = withContext(internalDispatcher) {
        suspendCancellableCoroutine<ByteArray> { cont ->
            val contWrapper = ContinuationWrapper(cont)

            Placeholder.noop()
            val listener = ReadCharacteristicCallback(serviceUUID, characteristicUUID, contWrapper)

            // remember listener for disconnect
            platformPeripheral.addListener(listener)
            pendingOperations.add(listener)

            // remember listener for cancellation
            contWrapper.invokeOnCancellation(ReadCharacteristicCancellation(this@PeripheralImpl, listener))

            try {
                performRead(serviceUUID, characteristicUUID)
            } catch (e: Throwable) {
                contWrapper.resumeWithException(e)
            }
        }
    }

    /**
     * Same pattern as readCharacteristic: the listener is registered, tracked for disconnect, and
     * gets a cancellation handler before the request goes out. A synchronous failure in
     * performWrite resumes with its exception.
     */
    override suspend fun writeCharacteristic(
        serviceUUID: Uuid,
        characteristicUUID: Uuid,
        bytes: ByteArray,
        writeType: Characteristic.WriteType) {
        withContext(internalDispatcher) {
            suspendCancellableCoroutine<Unit> { cont ->
                val contWrapper = ContinuationWrapper(cont)

                Placeholder.noop()
                val listener = WriteCharacteristicCallback(serviceUUID, characteristicUUID, contWrapper)

                // remember listener for disconnect
                platformPeripheral.addListener(listener)
                pendingOperations.add(listener)

                // remember listener for cancellation
                contWrapper.invokeOnCancellation(WriteCharacteristicCancellation(this@PeripheralImpl, listener))

                try {
                    performWrite(serviceUUID, characteristicUUID, bytes, writeType)
                } catch (e: Throwable) {
                    contWrapper.resumeWithException(e)
                }
            }
        }
    }

    /**
     * Resumes when SetNotifyOrIndicateCallback reports completion, or at once when the
     * characteristic is already in the requested state. For example, enable = true on a
     * characteristic that is already notifying completes without any platform request.
     */
    override suspend fun setCharacteristicNotification(
        serviceUUID: Uuid,
        characteristicUUID: Uuid,
        enable: Boolean
    ) = withContext(internalDispatcher) {
        suspendCancellableCoroutine<Unit> { cont ->
            val contWrapper = ContinuationWrapper(cont)

            Placeholder.noop()
            val listener = SetNotifyOrIndicateCallback(serviceUUID, characteristicUUID, contWrapper)

            // remember listener for disconnect
            platformPeripheral.addListener(listener)
            pendingOperations.add(listener)

            // remember listener for cancellation
            contWrapper.invokeOnCancellation(SetNotifyOrIndicateCancellation(this@PeripheralImpl, listener))

            try {
                // nothing to change on the peripheral, complete right away
                if (!performSetNotify(serviceUUID, characteristicUUID, enable)) {
                    contWrapper.resume(Unit)
                }
            } catch (e: Throwable) {
                contWrapper.resumeWithException(e)
            }
        }
    }

    /**
     * Returns the first handler whose service UUID equals uuid, or null when no handler has that
     * UUID.
     */
    fun findServiceHandler(uuid: Uuid): ServiceHandler? {
        Placeholder.noop()
        return serviceHandlers.firstOrNull { it.getServiceUUID() == uuid }
    }

    /**
     * Does nothing while a reconnect job is still active, so repeated disconnects schedule at most
     * one reconnect.
     */
    internal fun scheduleReconnect() {
        if (reconnectJob?.isActive != true) {
            if (!isPluginRegistered()) {
                BluetoothLogger.logError(describe(), "Plugin no longer registered!")
                return
            }

            // The value is used as seconds. For example, 5 gives delay(5000) milliseconds before
            // connect is called.
            val delay = plugin.signalLevel

            BluetoothLogger.logInfo(describe(), "Reconnect with delay of [$delay] seconds.")
            reconnectJob =
                scope.launch {
                    kotlinx.coroutines.delay(delay * 1000L)
                    // Cleared before connect so that a disconnect during the new attempt can
                    // schedule another reconnect.
                    reconnectJob = null
                    connect()
                }
        }
    }

    /**
     * The action runs later on callbackQueue, not on the caller's thread. Each queued action
     * visits every registered listener, and the serial queue keeps events in the order they were
     * enqueued.
     */
    internal fun informListeners(action: (Peripheral.PeripheralListener) -> Unit) {
        callbackQueue.enqueue {
            listeners.forEach {
                action.invoke(it)
            }
        }
    }

    internal fun clearConnectionStorage() {
        BluetoothLogger.logDebug(describe(), "Clearing connection storage.")
        connectionStorage.clear()
    }

    /**
     * Logs the error and publishes it on the global error bus, with this peripheral as the source.
     */
    internal fun reportError(error: BLEError, prefixString: String) {
        BluetoothLogger.logError("${describe()}", "$prefixString: ${error.errorDescription}")
        BluetoothEvents.errorBus.publish(this, error)
    }

    /**
     * Compares the plugin with the plugins currently held by the shared central.
     */
    internal fun isPluginRegistered() = BluetoothHolder.central.getPeripheralPlugins().contains(plugin)

    /**
     * Throws BLEError in case of error
     */
    private fun performRead(serviceUUID: Uuid, characteristicUUID: Uuid) {
        // The capability check comes before the request, so an unsupported characteristic fails
        // with CHARACTERISTIC_UNSUPPORTED_OPERATION rather than a read failure.
        val characteristic = platformPeripheral.getCharacteristicOrThrow(serviceUUID, characteristicUUID)

        if (!characteristic.isReadable) {
            throw CharacteristicError.CHARACTERISTIC_UNSUPPORTED_OPERATION.toBLEError("Characteristic ${characteristic.uuid} does not support reading!")
        }

        // A false result from readCharacteristic is reported as CHARACTERISTIC_READ_FAILURE.
        if (!platformPeripheral.readCharacteristic(characteristic)) {
            throw CharacteristicError.CHARACTERISTIC_READ_FAILURE.toBLEError("readCharacteristic failed for ${characteristic.uuid}")
        }
    }

    /**
     * Throws BLEError in case of error
     */
    private fun performSetNotify(serviceUUID: Uuid, characteristicUUID: Uuid, enable: Boolean): Boolean {
        val characteristic = platformPeripheral.getCharacteristicOrThrow(serviceUUID, characteristicUUID)

        // A characteristic that supports either notify or indicate passes; one with neither is
        // rejected.
        if (!(characteristic.isNotifiable || characteristic.isIndicatable)) {
            throw CharacteristicError.CHARACTERISTIC_UNSUPPORTED_OPERATION.toBLEError("Characteristic ${characteristic.uuid} does not support notify/indicate")
        }

        // isCharacteristicNotifying reports whether notifying is on. When it already equals enable, false
        // is returned, so the caller completes at once and setCharacteristicNotification is not called.
        if (platformPeripheral.isCharacteristicNotifying(characteristic) == enable)
            return false

        // Returns true only after the platform has accepted the change. The caller then waits for
        // SetNotifyOrIndicateCallback instead of completing at once.
        if (!platformPeripheral.setCharacteristicNotification(characteristic, enable)) {
            throw CharacteristicError.CHARACTERISTIC_NOTIFY_FAILURE.toBLEError("setNotify to $enable failed for ${characteristic.uuid}")
        }
        return true
    }

    /**
     * Throws BLEError in case of error
     */
    internal fun performWrite(serviceUUID: Uuid, characteristicUUID: Uuid, bytes: ByteArray, writeType: Characteristic.WriteType) {
        val characteristic = platformPeripheral.getCharacteristicOrThrow(serviceUUID, characteristicUUID)

        // Either write property is accepted, whatever writeType is requested.
        if (!(characteristic.isWritable || characteristic.isWritableWithoutResponse)) {
            throw CharacteristicError.CHARACTERISTIC_UNSUPPORTED_OPERATION.toBLEError("Characteristic [$characteristicUUID] for service [$serviceUUID] does not support writing!")
        }

        // A false result from the platform becomes CHARACTERISTIC_WRITE_FAILURE. The calling
        // suspend function resumes with that error.
        if (!platformPeripheral.writeCharacteristic(characteristic, bytes, writeType)) {
            throw CharacteristicError.CHARACTERISTIC_WRITE_FAILURE.toBLEError("writeCharacteristic failed for ${characteristic.uuid}")
        }
    }
}
