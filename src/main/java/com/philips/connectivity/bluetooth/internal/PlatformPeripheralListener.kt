/*
 * Turns platform peripheral callbacks into PeripheralImpl state changes, listener notifications
 * and actions queued on callbackQueue. Characteristic change events go to the service handler
 * registered for the characteristic's service UUID. The ready callback first checks plugin
 * registration and available services, then marks setup in progress and launches onConnectedAction
 * in the peripheral scope, which can call back into setupServiceHandlerFor for each service. The
 * two failure callbacks report the error, queue an action, notify every listener and may schedule
 * a reconnect through PeripheralImpl.
 */
package com.philips.connectivity.bluetooth.internal

import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.CommonBLEError
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.api.isUnrecoverable
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger.logDebug
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger.logError
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger.logVerbose
import diagnostics.CallbackLog
import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Holds no state of its own; every effect goes through the wrapped PeripheralImpl, which owns the
 * listeners, queues, scope and reconnect settings.
 */
internal class PlatformPeripheralListener(private val peripheral: PeripheralImpl) : PlatformPeripheral.PeripheralListener {

    /**
     * Read, write and RSSI results fall through to the interface defaults, so this listener reacts
     * only to characteristic changes, the ready callback and the two failure callbacks.
     */
    override fun onCharacteristicRead(
        characteristic: Characteristic,
        error: BLEError?
    ) {
        super.onCharacteristicRead(characteristic, error)
    }

    override fun onCharacteristicWrite(
        characteristic: Characteristic,
        error: BLEError?,
    ) {
        super.onCharacteristicWrite(characteristic, error)
    }

    override fun onCharacteristicChanged(
        bytes: ByteArray?,
        characteristic: Characteristic,
        error: BLEError?
    ) {
        CallbackLog.logReceived()
        // reportError returns Unit, so this both reports and stops; an event carrying an error
        // never reaches a service handler.
        if (error != null) return peripheral.reportError(error, "onCharacteristicChanged called with error")
        // A change on a service with no registered handler is dropped without logging.
        val serviceHandler = peripheral.findServiceHandler(characteristic.service.getUuid())
            ?: return
        // The handler runs later on callbackQueue instead of on the platform callback thread, so
        // it is ordered with the other queued actions.
        peripheral.callbackQueue.enqueue {
            onCharacteristicChangedAction(serviceHandler, characteristic, bytes)
        }
    }

    override fun onReadRssi(rssi: Int, error: BLEError?) {
        super.onReadRssi(rssi, error)
    }

    override fun onDisconnected(peripheralAddress: String, error: BLEError) {
        CallbackLog.logReceived()
        peripheral.reportError(error, "Failed to connect with error")
        peripheral.callbackQueue.enqueue {
            onFailedToConnectAction(peripheral)
        }
        peripheral.informListeners { notifyError(peripheral, error, it) }
        // A reconnect needs both the reconnect setting and an error that isUnrecoverable rejects;
        // an unrecoverable error ends retries here.
        if (peripheral.isReconnectEnabled && !error.isUnrecoverable()) {
            peripheral.scheduleReconnect()
        }
    }

    override fun onServicesDiscovered(
        platformPeripheral: PlatformPeripheral,
        error: BLEError?
    ) {
        CallbackLog.logReceived()
        logDebug(peripheral.logTag, "Disconnected")
        // The error is optional here; a null error skips reporting, but the queued action,
        // listener notification, cleanup and reconnect still run.
        if (error != null) peripheral.reportError(error, "Disconnected with error")
        peripheral.callbackQueue.enqueue {
            onDisconnectedAction(peripheral)
        }
        peripheral.informListeners { notifyDisconnected(peripheral, it) }
        // Cancels every coroutine running in the peripheral scope, including any service setup
        // launched from onPeripheralReady; the scope itself stays, so the peripheral can connect again.
        peripheral.scope.coroutineContext.cancelChildren()
        // Storage is cleared only after the scope's children are cancelled, so cancelled setup
        // work does not refill it.
        peripheral.clearConnectionStorage()
        // Unlike the other failure path, the error is not checked before scheduling a reconnect.
        if (peripheral.isReconnectEnabled) {
            peripheral.scheduleReconnect()
        }
    }

    override fun onPeripheralReady(platformPeripheral: PlatformPeripheral) {
        CallbackLog.logReceived()
        logDebug(peripheral.logTag, "Connected")

        // Checked before services, so an unregistered plugin disconnects and returns without
        // starting setup.
        if (!peripheral.isPluginRegistered()) {
            logError(peripheral.logTag, "Plugin no longer registered!")
            peripheral.informListeners { notifyMissingPlugin(peripheral, it) }
            peripheral.disconnect()
            return
        }

        val services = platformPeripheral.services
        if (services == null) {
            logError(peripheral.logTag, "No services available!")
            peripheral.informListeners { notifyMissingServices(peripheral, it) }
            peripheral.disconnect()
            return
        }

        // Mismatches are only logged and never stop setup. Example: discovered {A, B} and
        // requested {B, C} log A as unhandled and C as missing, then setup continues.
        val requestedServices = peripheral.serviceHandlers.map { it.getServiceUUID() }.toSet()
        val discoveredServices = services.map { it.getUuid() }.toSet()

        (discoveredServices subtract requestedServices).forEach {
            logVerbose(peripheral.logTag, "No service handler registered for service uuid: $it")
        }

        (requestedServices subtract discoveredServices).forEach {
            logVerbose(peripheral.logTag, "Plugin declares support for service UUID $it that is not found on peripheral")
        }

        // The flag is set before listeners hear onSetupStarted and before setup launches, so it
        // already reads true inside those calls.
        peripheral.settingUpServices = true
        peripheral.informListeners { notifyConnected(peripheral, it) }
        // Running in peripheral.scope lets a later cancelChildren stop setup; passing this
        // listener lets onConnectedAction call setupServiceHandlerFor.
        peripheral.scope.launch { onConnectedAction(peripheral, services, this@PlatformPeripheralListener) }
    }

    /**
     * Returns null when setup succeeds or when no handler matches the service UUID, and a pair of
     * service UUID and BLEError when anything throws. Because runCatching also catches the
     * timeout's cancellation exception, an overrun becomes a returned pair instead of cancelling
     * the caller.
     */
    internal suspend fun setupServiceHandlerFor(service: GattService): Pair<Uuid, BLEError>? =
        kotlin.runCatching {
            withTimeout(peripheral.reconnectDelay) {
            val handler = peripheral.serviceHandlers.find { it.getServiceUUID() == service.getUuid() }
                ?: return@withTimeout null
            // Handler setup runs on callbackDispatcher, even though this coroutine was launched in
            // the peripheral scope.
            withContext(peripheral.callbackDispatcher) {
                onSetupSubscriptions(peripheral, handler, service)
            }
        } }.fold(
            onSuccess = { null },
            onFailure = { exception -> service.getUuid() to BLEError.fromException(exception) }
        )

    /**
     * Helpers take the peripheral explicitly so informListeners can call them for each listener.
     */
    private companion object {
        @SuppressWarnings("LongParameterList")
        suspend fun onSetupSubscriptions(
            peripheral: PeripheralImpl,
            handler: ServiceHandler,
            service: GattService
        ) = with(handler) {
            setup(service)
        }

        fun notifyMissingPlugin(peripheral: PeripheralImpl, listener: Peripheral.PeripheralListener) =
            listener.onError(peripheral, CommonBLEError.MISSING_PLUGIN.toBLEError())

        fun notifyMissingServices(peripheral: PeripheralImpl, listener: Peripheral.PeripheralListener) =
            listener.onError(peripheral, CommonBLEError.MISSING_SERVICES.toBLEError())

        fun notifyConnected(peripheral: PeripheralImpl, listener: Peripheral.PeripheralListener) =
            listener.onSetupStarted(peripheral)

        fun notifyDisconnected(peripheral: PeripheralImpl, listener: Peripheral.PeripheralListener) =
            listener.onDisconnected(peripheral)

        fun notifyError(peripheral: PeripheralImpl, error: BLEError, listener: Peripheral.PeripheralListener) =
            listener.onError(peripheral, error)
    }
}
