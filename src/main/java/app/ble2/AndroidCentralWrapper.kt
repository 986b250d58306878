package app.ble2

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ble.BleLogger
import app.bluetooth.BluetoothHolder
import app.bluetooth.advertising.AdvertisementData
import app.device.ZalvoriaDeviceProfile
import app.device2.ZalvoriaDevice
import app.zalvoria.ZalvoriaDevice as CondorDeviceProfile
import app.tagging.TagEvent
import app.tagging.TagEventDelegate
import app.tagging.TagEventRegistry
import ble.cbt.CbtPeripheralDevice
import ble.cbt.CbtServiceDevice
import ble.events.BleEventReporter
import ble2.BleListenerHolder
import bluetooth.ScanProfile
import com.philips.connectivity.bluetooth.adapter.AndroidCentral
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.Central
import com.philips.connectivity.bluetooth.gatt.PlatformCentral
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.tagging.TagEventCode
import condor.ble.CondorDeviceHandler
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import logging2.Logger
import logging2.LogcatSink

/**
 * Wrapper class that initializes the CBT Android central and manages its scans
 * and the devices created from its peripherals.
 */
open class AndroidCentralWrapper(
        private val context: Context,
        private val cbtConfig: CbtConfig
) : BleListenerHolder() {

    /**
     * Lazily initialize the Android [Handler] used for scheduling tasks on the
     * Looper of the thread that first uses it.
     */
    private val handler: Handler by lazy {
        // myLooper()!! throws if the first thread to use handler has no Looper. So the first scan
        // start or stop must come from a Looper thread, and later delayed stops run on that
        // thread.
        createMainHandler()
    }

    /**
     * Cache to store [ZalvoriaDevice] instances created by this [AndroidCentralWrapper].
     */
    private val peripheralCache = HashMap<Peripheral, ZalvoriaDevice>()

    init {
        // Runs in the constructor, so every new instance initializes BluetoothHolder again and
        // adds another tag delegate; getOrCreate keeps this to one.
        initCentral()
    }

    /**
     * Determine if scanning for CBT peripherals is enabled.
     *
     * @return boolean indicating if scanning is enabled
     */
    private fun canScan() = cbtConfig.isScanEnabled()

    /**
     * Determine if connecting to CBT peripherals is enabled.
     *
     * @return boolean indicating if connecting is enabled
     */
    private fun canConnect() = cbtConfig.isConnectionAllowed()

    /**
     * Determine if the specified [Throwable] can be recovered automatically.
     *
     * @param throwable the Throwable to check if it can be recovered
     * @return boolean indicating if the Throwable can be recovered
     */
    private fun handleThrowable(throwable: Throwable) = cbtConfig.isRecoverable(throwable)

    /**
     * Create the [Handler] bound to the Looper of the current thread.
     *
     * @return the Android [Handler]
     */
    private fun createMainHandler(): Handler {
        return Handler(Looper.myLooper()!!)
    }

    /**
     * Determine if the Bluetooth Adapter is powered on and ready for
     * interaction with other Bluetooth devices.
     *
     * @return boolean indicating if the Bluetooth Adapter is powered on
     */
    fun isBluetoothOn(): Boolean {
        // Only ON counts as on; UNKNOWN and OFF both give false.
        return PlatformCentral.BluetoothAdapterState.ON == BluetoothHolder.platformCentral.adapterState
    }

    /**
     * Register a listener that will capture events specific to the lifecycle of
     * the [BluetoothAdapter].
     */
    fun registerStateListener() {
        BluetoothHolder.platformCentral.addListener(
                object : PlatformCentral.Listener {
                    override fun onPeripheralDiscovered(peripheral: PlatformPeripheral, advertisementData: AdvertisementData) {
                        super.onPeripheralDiscovered(peripheral, advertisementData)
                    }

                    override fun onAdapterStateChanged(bluetoothAdapterState: PlatformCentral.BluetoothAdapterState) {
                        // UNKNOWN is handled like OFF and reports onDisconnected. With no listener
                        // attached, a state change is only logged.
                        when (bluetoothAdapterState) {
                            PlatformCentral.BluetoothAdapterState.UNKNOWN -> {
                                BleLogger.logInfo("BLE_CBT", ">>>>>>>> Notifying Bluetooth UNKNOWN")
                                getListener()?.onDisconnected()
                            }
                            PlatformCentral.BluetoothAdapterState.ON -> {
                                BleLogger.logInfo("BLE_CBT", ">>>>>>>> Notifying Bluetooth ON")
                                getListener()?.onConnected()
                            }
                            PlatformCentral.BluetoothAdapterState.OFF -> {
                                BleLogger.logInfo("BLE_CBT", ">>>>>>>> Notifying Bluetooth OFF")
                                getListener()?.onDisconnected()

                            }
                        }
                    }

                    override fun onError(error: BLEError, message: String) {
                        super.onError(error, message)
                    }
                })
    }

    /**
     * Create a delayed task to stop the scan and schedule it on the [Handler],
     * replacing any previously scheduled task.
     *
     * @param scanTimeout maximum amount of time to wait before stopping
     * @see Handler
     */
    private fun scheduleScanStop(scanTimeout: Long) {
        val task = { stopCentralScan() }
        // Clears every pending callback and message on handler, so only the latest timeout stays
        // scheduled.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ task() }, scanTimeout)
    }


    /**
     * Scan for available [ZalvoriaDevice] with the specified timeout period,
     * stopping a scan that is already running first.
     *
     * @param scanTimeout maximum amount of time to wait before stopping
     */
    fun startCentralScan(scanTimeout: Long) {
        // A running scan is stopped first, which also cancels its pending timeout. Example:
        // starting with 10000 at 0 s and again with 5000 at 2 s stops the scan at 7 s.
        if (BluetoothHolder.central.isScanning()) {
            BleLogger.logInfo("BLE_CBT", "stopping running scan")
            stopCentralScan()
        }

        BleLogger.logInfo("BLE_CBT", "startCentralScan")
        BleEventReporter.reportLog("BLE_CBT", "startCentralScan")
        BluetoothHolder.central.startScan()
        scheduleScanStop(scanTimeout)
    }

    /**
     * Cancel the scheduled scan stop and stop the central scan.
     */
    fun stopCentralScan() {
        // Cancelling first keeps a stale timeout from stopping a later scan.
        handler.removeCallbacksAndMessages(null)
        BleLogger.logInfo("BLE_CBT", "stopCentralScan")
        BleEventReporter.reportLog("BLE_CBT", "stopCentralScan")
        BluetoothHolder.central.stopScan()
    }

    fun addListener(listener: Central.CentralListener) {
        BluetoothHolder.central.addListener(listener)
    }

    /**
     * Add the specified CBT [ZalvoriaDevice] to the [peripheralCache].
     *
     * @param device the CBTZalvoriaDevice to add to the cache
     * @return the [ZalvoriaDevice] added to the cache
     */
    private fun cacheDevice(device: CbtPeripheralDevice): ZalvoriaDevice {
        // Entries are never removed, so each peripheral key keeps its first device for the
        // wrapper's lifetime.
        peripheralCache[device.peripheral] = device
        return device
    }

    /**
     * Create the metadata message for the specified [TagEvent] for use in event
     * reporting and error logging.
     *
     * @param tagEvent the TagEvent to describe
     * @return pair containing the message and metadata from the specified TagEvent
     */
    private fun describeTagEvent(tagEvent: TagEvent): Pair<String, List<String>> {
        // Example: component A, class B and code C give "A_B_C". Null metaData gives an empty
        // list. Every call also logs an error.
        val message = "${tagEvent.component.name}_" +
                "${tagEvent.className}_${tagEvent.code.name}"

        var params = ArrayList<String>()
        tagEvent.metaData?.values?.forEach {
            params.add(it.toString())
        }
        BleLogger.logError("BLE_CBT","${message}-> ${params}")
        return Pair(message, params)
    }

    /**
     * Report the specified [tagEvent] if it is associated with a privileged
     * permission exception or a dead object exception.
     *
     * @param tagEvent the TagEvent to report
     */
    private fun reportUncaughtException(tagEvent: TagEvent) {
        // Only uncaught-exception events are checked, and at most one error is reported per event.
        // The PRIVILEGED match ignores case and wins over the case-sensitive DeadObject match. The
        // caller still reports the event as a failure afterwards.
        if (tagEvent.code == TagEventCode.ERROR_UNCAUGHT_EXCEPTION) {
            val metaData = tagEvent.metaData?.values
            if (metaData != null && metaData.isNotEmpty()) {
                metaData.forEach { metaDataObj ->
                    val lc = metaDataObj.toString().uppercase()
                    if (lc.contains("PRIVILEGED")) {
                        BleEventReporter.reportError(
                                1,
                                "Privileged Permission Required",
                                tagEvent.metaData?.values.toString()
                        )
                        return
                    }
                }
            }

            if (metaData != null && metaData.isNotEmpty()) {
                metaData.forEach { metaDataObj ->
                    val lc = metaDataObj.toString()
                    if (lc.contains("DeadObject")) {
                        BleEventReporter.reportError(
                                2,
                                "Dead Object Exception",
                                tagEvent.metaData?.values.toString()
                        )
                        return
                    }
                }
            }
        }
    }

    /**
     * Create a [CbtPeripheralDevice] for the specified [Peripheral].
     *
     * If the plugin id of the specified [Peripheral] matches the id of the
     * [CondorDeviceProfile], a [CondorDeviceHandler] is returned. Otherwise,
     * a [CbtServiceDevice] is returned.
     *
     * @param peripheral the Peripheral instance to create a device for
     * @return the created [CbtPeripheralDevice] instance
     */
    private fun createDevice(peripheral: Peripheral): CbtPeripheralDevice {
        // Only an identifier equal to CondorDeviceProfile.primaryServiceUuid gives a CondorDeviceHandler; every other
        // peripheral becomes a CbtServiceDevice.
        return if (peripheral.plugin.identifier ==
                CondorDeviceProfile.primaryServiceUuid
        ) {
            BleLogger.logInfo("BLE_CBT:CBTCentralWrapper",
                    "creating CondorPeripheral for ${peripheral.address}:${peripheral.hashCode()}"
            )
            CondorDeviceHandler(peripheral)
        } else {
            BleLogger.logInfo("BLE_CBT:CBTCentralWrapper",
                    "creating CBTLegacyPeripheral for ${peripheral.address}:${peripheral.hashCode()}"
            )
            CbtServiceDevice(peripheral)
        }
    }

    /**
     * Obtain the cached [ZalvoriaDevice] for the specified [Peripheral].
     *
     * @param peripheral the [Peripheral] to look up
     * @return the cached [ZalvoriaDevice] instance or null if none exists
     */
    private fun getCachedDevice(peripheral: Peripheral): ZalvoriaDevice? {
        val device = peripheralCache[peripheral]
        BleLogger.logInfo("BLE_CBT:CBTCentralWrapper",
                "getCachedZalvoriaDevice for ${peripheral.address}:${peripheral.hashCode()} = $device"
        )
        return device
    }

    /**
     * Create a [ZalvoriaDevice] from the specified [address].
     *
     * The peripheral is looked up with the plugin id that matches the
     * specified [manufacturerId]. If no peripheral is found, or the address
     * is null, it returns a null object.
     *
     * @param address the address representing the device to connect to
     * @param manufacturerId the manufacturer id used to select the plugin id
     * @return [ZalvoriaDevice] representing the device based on the address
     */
    open fun createDeviceFromAddress(address: String?, manufacturerId: String?): ZalvoriaDevice? {
        // A null address or a lookup that finds nothing returns null. A found peripheral goes
        // through getOrCreateDevice, so it shares cache entries with scanned peripherals.
        if (address != null) {
            // Condor manufacturers are looked up with the Condor identifier and all others with the
            // Zalvoria one.
            val pluginId = if (CondorDeviceHandler.isCondorDevice(manufacturerId)) {
                CondorDeviceProfile.primaryServiceUuid
            } else {
                ZalvoriaDeviceProfile.defaultServiceUuid
            }
            val peripheral = BluetoothHolder.central.getPeripheral(address, pluginId)
            if (peripheral != null) {
                BleLogger.logInfo("BLE_CBT:CBTCentralWrapper", "createZalvoriaDeviceFromAddress found: ${peripheral.address}")
                return getOrCreateDevice(peripheral)
            }
        }
        return null
    }

    /**
     * Obtain the supported scan profiles from this Central.
     *
     * @return supported scan profiles from this Central
     */
    protected open fun getPlugins2(): List<ScanProfile> {
        // Subclasses can override this to change the profiles registered in initCentral.
        BleLogger.logInfo("BLE_CBT", "getPlugins()")
        return listOf(
                ZalvoriaDeviceProfile(),
                CondorDeviceProfile()
        )
    }

    /**
     * Obtain the [ZalvoriaDevice] instance for the specified [Peripheral], creating
     * a new instance if one does not already exist.
     *
     * @param peripheral the [Peripheral] to get or create a new [ZalvoriaDevice] for
     * @return the [ZalvoriaDevice] instance for the specified [Peripheral]
     */
    @Synchronized
    fun getOrCreateDevice(peripheral: Peripheral): ZalvoriaDevice {
        // Synchronized so the lookup and insert happen as one step, and concurrent calls for the
        // same peripheral get the same device.
        return getCachedDevice(peripheral) ?: cacheDevice(createDevice(peripheral))
    }

    /**
     * Initialize the Android central and register it with the [BluetoothHolder].
     */
    private fun initCentral() {
        BleLogger.logInfo("BLE_CBT", "initAndroidCentral")
        // The lambdas call cbtConfig each time they run, so configuration changes apply without
        // rebuilding the central.
        val central = AndroidCentral.Builder(context)
                .setUnfilteredScanningForced { canScan() }
                .setAndroid12GattClientForced { canConnect() }
                .setExceptionHandler { handleThrowable(it) }
                .build()

        // The dispatcher has a single thread, so work dispatched on it runs one task at a time.
        BluetoothHolder.initialize(
                platformCentral = central,
                callbackDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        )
        BluetoothHolder.central.setPeripheralPlugins(getPlugins2())

        // The sink is added only if logging is enabled at init time; enabling it later does not
        // add it.
        if (BleLogger.enabled) {
            Logger.addSink(LogcatSink)
        }
        /**
         * Register a TagEventDelegate listener that reports CBT TagEvents.
         */
        TagEventRegistry.addDelegate(object : TagEventDelegate {
            override fun onTagEvent(tagEvent: TagEvent) {
                // PERIPHERAL_DISCONNECTED events are skipped entirely. Every other event is
                // reported as a failure, after any uncaught-exception error report.
                if (ignoredTagEvents.contains(tagEvent.code).not()) {
                    reportUncaughtException(tagEvent)

                    describeTagEvent(tagEvent).also { (message, data) ->
                        BleEventReporter.reportFailure(message, data)
                    }
                }
            }
        })
    }

    companion object {
        private var instance: AndroidCentralWrapper? = null

        /**
         * Set of [TagEvent] codes that are NOT reported.
         */
        private val ignoredTagEvents = setOf(TagEventCode.PERIPHERAL_DISCONNECTED)

        /**
         * Obtain the singleton reference from this class. A new instance of [AndroidCentralWrapper]
         * is created upon invoking this method for the first time. Every subsequent invocation
         * returns the previously created instance.
         *
         * @param context   the current Android [Context]
         * @param cbtConfig the [CbtConfig] to use when managing the CBT lifecycle
         * @return the singleton reference from this class
         */
        @Synchronized
        fun getOrCreate(context: Context, cbtConfig: CbtConfig): AndroidCentralWrapper {
            // context and cbtConfig matter only on the first call; later calls return the first
            // instance unchanged.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AndroidCentralWrapper(context, cbtConfig)
                    }
                }
            }
            return instance!!
        }
    }
}
