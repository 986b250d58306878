/*
 * Connects a Condor peripheral in two stages. When the platform reports setup complete, the
 * handler finishes at once if a communication strategy already exists; otherwise it listens on the
 * peripheral's byte stream and builds the strategy when that stream opens. Finishing registers
 * services, sets setupCompleted (which isConnected reports) and notifies the listener.
 * Disconnecting, losing the connection and failing to connect each shut services down, detach the
 * listener and clear both the strategy and the flag, so the next setup starts from scratch.
 */
package condor.ble

import app.ble.BleLogger
import app.device2.ZalvoriaDevice
import ble.cbt.CbtPeripheralDevice
import callback.DataService
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.ByteStream
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler
import com.philips.connectivity.condor.bluetooth.communication.BluetoothCommunicationStrategy
import kotlin.reflect.KClass

class CondorDeviceHandler(peripheral: Peripheral) : CbtPeripheralDevice(peripheral) {

    /**
     * Null until the byte stream first opens; createServices throws if it is still null.
     */
    private var communicationStrategy: BluetoothCommunicationStrategy? = null

    private var setupCompleted = false

    private val byteStreamListener = object : ByteStream.ByteStreamListener {
        override fun onDataReceived(byteStream: ByteStream, bytes: ByteArray) {
            BleLogger.logInfo("BLE_CONDOR", "onDataReceived")
        }

        override fun onStreamClosed(byteStream: ByteStream) {
            BleLogger.logInfo("BLE_CONDOR", "byteStream unavailable")
        }

        override fun onStreamOpened(byteStream: ByteStream) {
            // Keeps a repeated open event after setup from registering services and reporting the
            // connection a second time.
            if (setupCompleted) return

            // Here $this is the listener object, not the handler.
            BleLogger.logInfo("BLE_CONDOR", "byteStream onAvailable : $this")

            if (communicationStrategy == null) {
                this@CondorDeviceHandler.communicationStrategy = BluetoothCommunicationStrategy.create(
                    peripheral,
                )
            }

            // Passes the handler itself rather than the listener; the strategy is non-null at this
            // point.
            handleSetupCompleted(this@CondorDeviceHandler)
        }
    }

    private fun addByteStreamListener() {
        // Only the first ByteStreamingServiceHandler is used; if there is none, or it has no
        // stream, nothing is attached and this path never reaches handleSetupCompleted.
        val handler = peripheral.serviceHandlers
            .filterIsInstance<ByteStreamingServiceHandler>()
            .firstOrNull()
        BleLogger.logInfo("BLE_CONDOR", "addByteStreamListener() serviceHandler: $handler")
        BleLogger.logInfo("BLE_CONDOR", "addByteStreamListener() byteStream: ${handler?.getByteStream()}")
        handler?.getByteStream()?.addListener(byteStreamListener)
    }

    private fun handleSetupCompleted(device: ZalvoriaDevice) {
        BleLogger.logInfo("BLE_CONDOR", "onHandleSetupCompleted(): ${device.getIdentifier()}")
        registerServices()
        // The flag is set after registerServices, so isConnected stays false until registration
        // has returned.
        setupCompleted = true

        listener?.onConnected(device)
    }

    private fun removeByteStreamListener() {
        BleLogger.logInfo("BLE_CONDOR", "removeByteStreamListener()")

        // Clearing both here makes the next onSetupComplete take the byte-stream path again and
        // build a new strategy.
        setupCompleted = false
        communicationStrategy = null

        val handler = peripheral.serviceHandlers
            .filterIsInstance<ByteStreamingServiceHandler>()
            .firstOrNull()
        handler?.getByteStream()?.removeListener(byteStreamListener)
    }

    override fun createServices(): HashMap<KClass<out DataService>, DataService> {
        BleLogger.logInfo("BLE_CONDOR", "getServices()")

        // With no strategy this throws IllegalAccessError instead of returning an empty map.
        val communicationStrategy: BluetoothCommunicationStrategy =
            this.communicationStrategy ?: run {
                val errorMessage = "communicationStrategy unavailable"

                BleLogger.logError("BLE_CONDOR", errorMessage)
                throw IllegalAccessError(errorMessage)
            }

        return CondorServiceRegistry(communicationStrategy, peripheral).getServices()
    }

    override fun isConnected() = setupCompleted

    /**
     * Condor services are ready once setup completes; nothing more is started here.
     */
    override fun onDeviceReady(device: ZalvoriaDevice?) {
        BleLogger.logInfo("BLE_CONDOR", "onDeviceReady()")
    }

    override fun disconnect2() {
        // Services are shut down before the strategy their ports were built on is cleared.
        serviceRegistry?.shutdown()
        removeByteStreamListener()
        super.disconnect2()
    }

    override fun onConnected(device: ZalvoriaDevice) {
        // A new connection resets the flag, so isConnected stays false until setup completes
        // again.
        setupCompleted = false
        BleLogger.logInfo("BLE_CONDOR", "onConnected(): ${device.getIdentifier()}")
    }

    override fun onSetupComplete() {
        BleLogger.logInfo("BLE_CONDOR", "onSetupComplete(): ${getIdentifier()}")
        BleLogger.logInfo(
            "BLE_CONDOR",
            "onSetupComplete: ${peripheral.address}, communicationStrategy=$communicationStrategy, object: $this"
        )
        // With a strategy already present, setup finishes at once; otherwise any earlier listener
        // registration is removed before a new one is added, and the handler waits for
        // onStreamOpened.
        if (communicationStrategy != null) {
            handleSetupCompleted(this)
        } else {
            removeByteStreamListener()
            addByteStreamListener()
        }
    }

    override fun onDisconnected() {
        serviceRegistry?.shutdown()
        removeByteStreamListener()
        super.onDisconnected()
    }

    override fun onFailedToConnect(peripheral: Peripheral, error: BLEError) {
        serviceRegistry?.shutdown()
        removeByteStreamListener()
        super.onFailedToConnect(peripheral, error)
    }

    companion object {

        /**
         * This is a case-sensitive substring match, and null gives false; for example "Condor X"
         * gives true and "condor" gives false.
         */
        fun isCondorDevice(manufacturerId: String?) = manufacturerId?.contains("Condor") ?: false
    }
}
