/*
 * Discovers BLE peripherals and tracks adapter, pairing and bond state for a central device.
 * Construction checks for BLE hardware and then runs registerReceivers synchronously on the
 * internal handler thread; that call records the initial adapter state, registers the broadcast
 * receivers and creates the Scanner. Scan results flow from the scanner callback through
 * createPeripheralForAddress, which caches one AndroidPeripheral per address, and on to the
 * listeners. Adapter state changes fan out from the internal handler to both the weakly held and
 * the strongly held listeners. Bond broadcasts are handled on the internal handler and forwarded
 * to per-address bond listeners and to the cached peripheral's characteristics. The Builder
 * supplies the handlers and creates a dedicated HandlerThread for internal work.
 */
package com.philips.connectivity.bluetooth.adapter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.bluetooth.advertising.AdvertisementData
import app.bluetooth.advertising.Uuid
import app.receiver.BroadcastReceiverRegistrar
import app.receiver.BuildInfo
import bluetooth2.BluetoothPermissions
import bluetooth3.toManufacturerData
import bluetooth3.toServiceDataMap
import bluetooth3.toServiceSolicitationUuids
import com.philips.connectivity.bluetooth.adapter.exceptions.BluetoothHardwareUnavailableException
import com.philips.connectivity.bluetooth.adapter.internal.AndroidPeripheral
import com.philips.connectivity.bluetooth.adapter.internal.scanning.ScanError
import com.philips.connectivity.bluetooth.adapter.internal.scanning.Scanner
import com.philips.connectivity.bluetooth.gatt.PlatformCentral
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.bluetooth.gatt.ScanFilter
import connectivity.logging.ConnectivityLog
import connectivity.logging.LoggingExceptionHandler
import timer.HandlerTimer
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

/**
 * Android implementation of the PlatformCentral.
 *
 * Using the Bluetooth Low Energy API of Android, looks for BLE peripherals and allows
 * the lookup of specific peripherals. Keeps a set of [PlatformCentral.Listener], which
 * will get notified when peripherals become discovered.
 *
 * @param context the Android context.
 */
open class AndroidCentral @SuppressLint("UseSparseArrays") @Throws(BluetoothHardwareUnavailableException::class) constructor(
    private val context: Context,
    val userHandler: Handler,
    val internalHandler: Handler,
    val bluetoothAdapter: BluetoothAdapter = getBluetoothAdapter(context),
    val isUnfilteredScanningForced: Boolean,
    val isAndroid12GattClientForced: Boolean,
    private val broadcastReceiverRegistrar: BroadcastReceiverRegistrar = BroadcastReceiverRegistrar("ConnectivityBluetoothAdapter")
) : PlatformCentral {
    /**
     * Properties initialize in textual order, so this must stay above the init block, which reads
     * it for the feature check and for receiver registration.
     */
    val applicationContext = context.applicationContext
    /**
     * Listeners are notified only on a real change: ON followed by ON posts nothing. The first
     * assignment in registerReceivers moves away from UNKNOWN and so always notifies.
     */
    final override var adapterState = PlatformCentral.BluetoothAdapterState.UNKNOWN
        set(value) {
            if (field != value) {
                field = value
                notifyStateListeners()
            }
        }

    /**
     * Keyed by listener.hashCode(), so two listeners with equal hash codes overwrite each other.
     * Cleared references are skipped when notifying.
     */
    private val listenerReferences = ConcurrentHashMap<Int, WeakReference<PlatformCentral.Listener>>()
    /**
     * Holds one bond listener per address; adding another listener for the same address replaces
     * the first.
     */
    private val bondStatusListeners = mutableMapOf<String, WeakReference<BondStatusListener>>()
    /**
     * Read by pairingReceiver to answer PIN pairing requests for the matching device address.
     */
    private val pinsByAddress = ConcurrentHashMap<String, String>()

    /**
     * Iteration works on a snapshot, so adding or removing listeners during a notification does
     * not affect the loop in progress.
     */
    private var listeners = CopyOnWriteArraySet<PlatformCentral.Listener>()

    /**
     * Caches one peripheral per address, so repeated scan results and lookups return the same
     * AndroidPeripheral instance.
     */
    private val peripherals = ConcurrentHashMap<String, AndroidPeripheral>()

    /**
     * Tracks the state of the Bluetooth adapter.
     */
    private val bluetoothBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // If the extra is missing, ERROR matches no branch and adapterState stays
                    // unchanged.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    ConnectivityLog.logWarning(TAG, "BluetoothAdapter state changed to - $state")
                    when (state) {
                        // TURNING_ON is reported as OFF, so only a fully ON adapter counts as ON.
                        // For example, OFF then TURNING_ON then ON notifies once, at ON.
                        BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_TURNING_ON -> {
                            adapterState = PlatformCentral.BluetoothAdapterState.OFF
                        }
                        BluetoothAdapter.STATE_ON -> {
                            adapterState = PlatformCentral.BluetoothAdapterState.ON
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles pairing requests by setting a known pin or confirming the pairing.
     */
    private val pairingReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        private val PASSKEY_VARIANT = 3

        @SuppressLint("NewApi")
        override fun onReceive(context: Context, intent: Intent) {

            // From API 33 the typed getParcelableExtra is used; older versions fall back to the
            // deprecated untyped call.
            val device: BluetoothDevice? = if (BuildInfo.getSdkVersion() >= 33) {
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            }

            if (device == null) return

            if (BluetoothPermissions.hasRequiredPermissions(TAG)) {

                when (intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR)) {
                    BluetoothDevice.PAIRING_VARIANT_PIN -> {
                        // Acts only when a PIN is stored for this address. abortBroadcast stops
                        // this ordered broadcast from reaching lower-priority receivers; with no
                        // PIN stored, the broadcast continues unchanged.
                        pinsByAddress[device.address]?.let {
                            device.setPin(it.toByteArray())
                            abortBroadcast()
                        }
                    }
                    PASSKEY_VARIANT, BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION -> {
                        val confirmed = confirmPasskey(device)
                        ConnectivityLog.logDebug(TAG, "Passkey ${if (confirmed) "" else "not "}confirmed.")
                    }
                }
            }
        }

        @SuppressLint("MissingPermission")
        private fun confirmPasskey(device: BluetoothDevice): Boolean {
            // Confirmation needs BLUETOOTH_PRIVILEGED. Without it the method returns false and
            // leaves the request to other receivers.
            return if (context.checkSelfPermission("android.permission.BLUETOOTH_PRIVILEGED") == PackageManager.PERMISSION_GRANTED) {
                device.setPairingConfirmation(true)
            } else {
                ConnectivityLog.logVerbose(TAG, "Missing permission android.permission.BLUETOOTH_PRIVILEGED.")
                false
            }
        }
    }

    private val scanCallback: Scanner.ScannerListener = object : Scanner.ScannerListener {
        override fun onScanStopped() {
            ConnectivityLog.logDebug(TAG, "Scan stopped.")
        }

        override fun onScanStarted() {
            ConnectivityLog.logDebug(TAG, "Started scan.")
        }

        // Each listener is called directly on the scanner's callback, not posted to userHandler as
        // adapter-state notifications are.
        override fun onScanFailed(scanError: ScanError, message: String) {
            ConnectivityLog.logDebug(TAG, "Scan error occurred")
            listeners.forEach { listener ->
                listener.onError(scanError.toBLEError(), message)
            }
        }

        override fun onScanResult(scanResult: ScanResult) {
            val scanRecord = scanResult.scanRecord
            // only results with a scan record are handled, and only with the required permissions
            if (scanRecord != null && BluetoothPermissions.hasRequiredPermissions(TAG)) {
                val serviceUUIDs = scanRecord.serviceUuids ?: listOf()
                // Converts each platform UUID through its string form; collecting into a set drops
                // duplicates.
                val services = serviceUUIDs.map { Uuid.fromString(it.toString()) }.toSet()

                // Passing the scan result's device avoids the getRemoteDevice lookup. The RSSI is
                // updated even when the peripheral was already cached.
                createPeripheralForAddress(scanResult.device.address, scanResult.device)?.let { device ->
                    device.setRssi(scanResult.rssi)
                    // A fresh AdvertisementData with identical contents is built for each
                    // listener.
                    listeners.forEach { listener ->
                        val advertisementData = AdvertisementData(
                            scanRecord.deviceName,
                            scanRecord.txPowerLevel,
                            scanResult.isConnectable,
                            services,
                            scanRecord.toServiceDataMap(),
                            scanRecord.toManufacturerData(),
                            scanRecord.toServiceSolicitationUuids()
                        )
                        ConnectivityLog.logDebug(TAG, "AdvertisementData = $advertisementData")
                        listener.onPeripheralDiscovered(device, advertisementData)
                    }
                }
            }
        }
    }

    interface BondStatusListener {
        fun onBondStateChanged(device: BluetoothDevice, bondState: Int, previousBondState: Int)
    }

    private lateinit var bondStateReceiver: BroadcastReceiver

    /**
     * Reflects whether the scanner is scanning, not whether the adapter is on.
     */
    override val isEnabled: Boolean
        get() = scanner.isScanning

    init {

        // Checked first, so the constructor throws before touching the handler or registering
        // anything.
        if (!applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw BluetoothHardwareUnavailableException()
        }
        HandlerTimer.setSharedHandler(internalHandler)

        // Wrapping the registration in a FutureTask lets the constructor wait until the receivers
        // and the scanner exist on the internal thread.
        val initializationTask = FutureTask {
            registerReceivers()
            true
        }

        // post returns false when the internal looper has quit; that case becomes an
        // InternalError.
        val posted = internalHandler.post(initializationTask)
        if (!posted) {
            throw InternalError("The internal thread is not running")
        }
        // get() blocks the constructing thread. Constructing on the internal handler's own thread
        // would therefore never let the task run.
        try {
            initializationTask.get()
        } catch (e: InterruptedException) {
            ConnectivityLog.logErrorWithStack(TAG, e.toString(), Arrays.toString(e.stackTrace))
            throw InternalError("Caught unexpected InterruptedException")
        } catch (e: ExecutionException) {
            ConnectivityLog.logErrorWithStack(TAG, e.toString(), Arrays.toString(e.stackTrace))
            throw InternalError("Caught unexpected ExecutionException")
        }
    }

    /**
     * Assigned by registerReceivers inside the init task, so it is set by the time the constructor
     * returns.
     */
    private lateinit var scanner: Scanner

    /**
     * Register to all events required for usage of Peripherals
     */
    private fun registerReceivers() {
        adapterState = if (bluetoothAdapter.isEnabled) {
            PlatformCentral.BluetoothAdapterState.ON
        } else {
            PlatformCentral.BluetoothAdapterState.OFF
        }
        broadcastReceiverRegistrar.registerReceiver(
            applicationContext,
            bluetoothBroadcastReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )

        broadcastReceiverRegistrar.registerReceiver(
            applicationContext,
            pairingReceiver,
            IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST)
        )
        registerBondStateReceiver()

        // The scanner is created last, after every receiver is registered.
        scanner = createScanner(scanCallback)
    }

    override fun getPeripheral(peripheralAddress: String): PlatformPeripheral? {
        return createPeripheralForAddress(peripheralAddress)
    }

    /**
     * stopScan runs first on the internal thread, so a new call replaces any running scan with one
     * using the new filters.
     */
    override fun startScan(filters: Set<ScanFilter>) {
        internalHandler.post {
            ConnectivityLog.logWarning(TAG, "Starting scan for peripherals using [${filters.size}] filters: $filters")
            stopScan()
            scanner.startScanning(filters)
        }
    }

    /**
     * Runs on the caller's thread, unlike startScan, which posts to the internal handler.
     */
    override fun stopScan() {
        ConnectivityLog.logWarning(TAG, "Stopping scan for peripherals.")
        scanner.stopScanning()
    }

    @Synchronized
    override fun addListener(listener: PlatformCentral.Listener) {
        listeners.add(listener)
    }

    @Synchronized
    fun addPeripheralListener(listener: PlatformCentral.Listener) {
        // Kept apart from the strong listener set: removeListener does not remove it, and it
        // receives only adapter-state notifications.
        listenerReferences[listener.hashCode()] = WeakReference(listener)
    }

    /**
     * Notifies the weakly referenced listeners on the internal handler and the listeners on the user handler
     * about the current adapter state.
     */
    @Synchronized
    fun notifyStateListeners() {
        // The outer posts move iteration onto the internal thread. Each inner runnable reads
        // adapterState when it runs, so a listener may see a newer state than the one that
        // triggered the notification.
        internalHandler.post {
            listenerReferences.values.forEach { reference ->
                internalHandler.post { reference.get()?.onAdapterStateChanged(adapterState) }
            }
        }
        internalHandler.post {
            listeners.forEach { listener ->
                userHandler.post { listener.onAdapterStateChanged(adapterState) }
            }
        }
    }

    /**
     * Removes the listener only from the strong set, not from listenerReferences.
     */
    @Synchronized
    open fun removeListener(listener: PlatformCentral.Listener) {
        listeners.remove(listener)
    }

    /**
     * Gets an existing peripheral or creates a new one if it is unknown.
     *
     * @param address Device address.
     * @param bluetoothDevice Device to create the peripheral for. If none is provided, the device is looked up by its address.
     *
     * @return Existing or just created peripheral, or null when the required permissions are missing.
     */
    fun createPeripheralForAddress(address: String, bluetoothDevice: BluetoothDevice? = null): AndroidPeripheral? {
        // Without permissions, nothing is created or cached.
        if (!BluetoothPermissions.hasRequiredPermissions(TAG)) return null

        ConnectivityLog.logInfo(TAG, "Creating device for address - $address")

        // On a ConcurrentHashMap, getOrPut may run the lambda more than once under contention, but
        // only the first stored peripheral is kept and returned.
        return peripherals.getOrPut(address) {
            // getRemoteDevice accepts only uppercase hex addresses, so the address is uppercased
            // for the lookup. The cache key stays as the caller passed it.
            val device = bluetoothDevice ?: bluetoothAdapter.getRemoteDevice(address.uppercase(Locale.ROOT))
            AndroidPeripheral(device, this)
        }
    }

    /**
     * Creates the scanner for this central.
     *
     * @param listener The [Scanner.ScannerListener] to receive callbacks.
     */
    internal open fun createScanner(listener: Scanner.ScannerListener): Scanner {
        // Called once from registerReceivers on the internal thread; subclasses may return a
        // different scanner.
        return Scanner(this, listener)
    }

    fun addBondStatusListener(bondStatusListener: BondStatusListener, address: String) {
        // Replaces any listener already registered for this address.
        bondStatusListeners[address] = WeakReference(bondStatusListener)
    }

    fun removeBondStatusListener(address: String) {
        bondStatusListeners.remove(address)
    }

    @SuppressLint("NewApi")
    private fun handleBondStateChanged(intent: Intent) {
        // Broadcasts without extras are ignored. A missing bond state reads as 0.
        val extras = intent.extras ?: return

        val currentBondState = extras.getInt(BluetoothDevice.EXTRA_BOND_STATE)
        val previousBondState = extras.getInt(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE)

        val device: BluetoothDevice? = if (BuildInfo.getSdkVersion() >= 33) {
            extras.getParcelable(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            extras.getParcelable<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        }

        if (device == null) return

        val address = device.address
        // Broadcasts whose bond state doesn't match the adapter's bonded devices are ignored.
        if (address == null || isBondStateMatching(currentBondState, address).not()) return

        // A cleared reference removes the entry, so later broadcasts skip it. Characteristics
        // below are still notified.
        val listener = bondStatusListeners[address]
        val listenerValue = listener?.get()
        if (listenerValue != null) {
            listenerValue.onBondStateChanged(device, currentBondState, previousBondState)
        } else {
            // If the listener is null, remove from the map.
            bondStatusListeners.remove(device.address)
        }

        // Characteristics are notified only for cached peripherals whose services are already
        // known.
        val peripheral = peripherals[address] ?: return
        val services = peripheral.services ?: return

        services.forEach { service ->
            service.characteristics.forEach { characteristic ->
                characteristic.onBondStateChanged(previousBondState, currentBondState)
            }
        }
    }

    private fun isBondStateMatching(currentBondState: Int, deviceAddress: String): Boolean {
        if (!BluetoothPermissions.hasRequiredPermissions(TAG)) {
            return false
        }
        // For example, BOND_BONDED with the address in bondedDevices gives true. BOND_NONE while
        // the address is still bonded gives false, so the broadcast is ignored.
        val bondedDevices = bluetoothAdapter.bondedDevices.map { it.address }
        return if (currentBondState == BluetoothDevice.BOND_BONDED) {
            bondedDevices.contains(deviceAddress)
        } else {
            bondedDevices.contains(deviceAddress).not()
        }
    }

    private fun registerBondStateReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                ConnectivityLog.logWarning(TAG, "Received broadcast for bond status: ${intent.action}.")
                // Handling is posted to the internal thread, where peripheral state and the bond
                // listener map are used.
                internalHandler.post { handleBondStateChanged(intent) }
            }
        }

        with(broadcastReceiverRegistrar) {
            registerReceiver(
                applicationContext,
                receiver,
                IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED),
                exportReceiver = true
            )
        }
        bondStateReceiver = receiver
    }

    /**
     * Setters take effect only if called before build, which reads the stored values. Each build
     * starts a new HandlerThread, and the user handler defaults to the main looper.
     */
    class Builder(private val context: Context) {

        /**
         * Passed to LoggingExceptionHandler for uncaught exceptions on the internal thread.
         */
        private var exceptionHandler: (Throwable) -> Boolean = { false }
        private var userHandler: Handler? = null
        private var unfilteredScanningForced: Boolean = false
        private var android12GattClientForced = false

        /**
         * Builds the AndroidCentral.
         *
         * If a user handler is not supplied, the main looper is used as a user handler.
         */
        @Throws(BluetoothHardwareUnavailableException::class)
        fun build() = AndroidCentral(
            context,
            userHandler ?: Handler(Looper.getMainLooper()),
            createInternalHandler(),
            isUnfilteredScanningForced = unfilteredScanningForced,
            isAndroid12GattClientForced = android12GattClientForced
        )

        fun setExceptionHandler(catchAndIgnoreExceptions: (Throwable) -> Boolean): Builder {
            this.exceptionHandler = catchAndIgnoreExceptions
            return this
        }

        /**
         * The lambda is evaluated once, immediately, and its result is stored; it is not evaluated
         * again at scan time.
         */
        fun setUnfilteredScanningForced(isUnfilteredScanningForced: () -> Boolean): Builder {
            this.unfilteredScanningForced = isUnfilteredScanningForced()
            return this
        }

        fun setAndroid12GattClientForced(isAndroid12GattClientForced: () -> Boolean): Builder {
            this.android12GattClientForced =
                isAndroid12GattClientForced()
            return this
        }

        /**
         * Captures exceptionHandler as it is when build runs.
         */
        private fun createInternalHandler(): Handler {
            val handlerThread =
                HandlerThread("InternalConnectivityBluetoothAdapterThread").apply {
                    uncaughtExceptionHandler = LoggingExceptionHandler(exceptionHandler)
                    start()
                }

            // The looper is available here because getLooper waits until the started thread has
            // prepared it.
            return Handler(handlerThread.looper)
        }
    }

    companion object {
        internal const val TAG = "AndroidCentral"

        /**
         * @return the bluetooth adapter of this central device.
         */
        fun getBluetoothAdapter(context: Context): BluetoothAdapter {
            // The cast throws if the system returns no Bluetooth service.
            val bluetoothManager =
                context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            return bluetoothManager.adapter
        }
    }
}
