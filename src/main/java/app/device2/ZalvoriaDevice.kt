package app.device2

import app.ble.BleLogger
import ble.events.BleEventReporter
import callback.DataService
import kotlin.reflect.KClass

/**
 *  CBT: abstract base of the Zalvoria Devices
 */

abstract class ZalvoriaDevice {

    /**
     * Listener for connection updates, takes [ZalvoriaDeviceListener]
     */
    var listener: ZalvoriaDeviceListener? = null
        /**
         * From outside, only setZalvoriaDeviceListener changes the listener.
         */
        private set

    /**
     * Containing all supported services that
     * are registered
     */
    private var services =  hashMapOf<KClass<out DataService>, DataService>()

    /**
     * Passing null detaches the listener, so later callbacks reach no one.
     */
    fun setZalvoriaDeviceListener(listener: ZalvoriaDeviceListener?) {
        this.listener = listener
    }
    /**
     * abstract Connection trigger to establishing connection.
     * @param timeout timeout of the connection process
     */
    abstract fun connect2(timeout: Long)

    /**
     * abstract disconnect trigger
     */
    abstract fun disconnect2()

    /**
     * CBT methods. Device type specific ID.
     */
    abstract fun getIdentifier(): String

    /**
     * an expression that can retrieve a Serial Number
     * from device, null by default
     */
    open fun getSerialNumber(): String? = null

    /**
     * Device specific model name
     */
    abstract val deviceModelName: String

    /**
     * expression to retrieve manufacturer Id from
     * specific device
     */
    abstract fun getManufacturerId(): Int

    /**
     * Whether the device is connected
     */
    abstract fun isConnected(): Boolean

    /**
     * Signal strength of the device, Int.MIN_VALUE while unknown
     */
    open val rssi: Int get() = Int.MIN_VALUE


    /**
     * delegating device, created when the services get registered
     */
    var serviceRegistry: DelegatingDevice? = null
        private set

    /**
     * provides requested/registered services for that specific device
     * @param type of service that needs to be retrieved
     */
    fun <T : DataService> getService(type: KClass<T>) =
        services[type] as T?

    /**
     * creates all available
     * services for the device
     */
    protected abstract fun createServices(): HashMap<KClass<out DataService>, DataService>?

    /**
     * triggered when connection established with
     * ble device
     */
    protected open fun onConnected(device: ZalvoriaDevice) {
        BleLogger.logInfo(
            "BLE_CONNECTIVITY",
            " ZalvoriaDevice :  onConnected(): ${device.getIdentifier()}"
        )
        // Services are registered before the listener is notified, so onConnected handlers can
        // already call getService.
        registerServices()
        listener?.onConnected(device)
    }

    /**
     * triggered when ble Device is trying to establish
     * connection
     */
    protected open fun onConnecting(device: ZalvoriaDevice) {
        BleLogger.logInfo(
            "BLE_CONNECTIVITY",
            " ZalvoriaDevice :  onConnecting(): ${device.getIdentifier()}"
        )
        listener?.onConnecting(device)
    }

    /**
     * triggered when the established
     * connection with the device gets disconnected
     */
    protected open fun onDisconnected(device: ZalvoriaDevice) {
        BleLogger.logInfo(
            "BLE_OFFLINE_SYNC",
            " ZalvoriaDevice :  onDisconnected(): ${device.getIdentifier()}"
        )

        // The listener is notified before services are cleared, so it can still reach them inside
        // onDisconnected; afterwards getService returns null.
        listener?.onDisconnected(device)
        services.clear()
    }

    /**
     * triggered when ble Device fails
     * while establishing the connection
     */
    protected open fun onFailedToConnect(device: ZalvoriaDevice,
                                         error: ZalvoriaBLEError) {
        BleLogger.logInfo(
            "BLE_CONNECTIVITY",
            " ZalvoriaDevice :  onFailedToConnect(): ${device.getIdentifier()}"
        )

        listener?.onFailedToConnect(device, error)
    }

    /**
     * triggered when device is ready for
     * establishing service call
     */
    protected abstract fun onDeviceReady(device: ZalvoriaDevice?)

    protected fun registerServices() {
        // A null result skips the block below and keeps the earlier services and serviceRegistry.
        val services = createServices()
        BleLogger.logInfo(
            "BLE_CONNECTIVITY",
            " ZalvoriaDevice :  registerServices(): ${services}"
        )

        BleEventReporter.reportLog(
                "BLE_CONNECTIVITY",
                "ZalvoriaDevice :  registerServices()"
        )

        services?.let {
            // Clearing first drops entries missing from the new map, so each registration replaces
            // the whole set instead of merging into it.
            this.services.clear()
            this.services.putAll(services)
            // A new DelegatingDevice is created on every registration that returns a map.
            this.serviceRegistry = DelegatingDevice(this)
        }
    }

    companion object
}
