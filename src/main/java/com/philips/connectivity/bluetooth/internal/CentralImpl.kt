/*
 * Keeps the registered scan profiles, the listeners and a cache of peripheral objects, and turns
 * the platform central's callbacks into listener calls. Construction registers a private listener
 * with the platform central. Each peripheral it discovers is matched against the profiles, wrapped
 * once per address and handed to every registered CentralListener. Profiles must be set through
 * setPeripheralPlugins before startScan, or startScan reports a missing-plugin error instead of
 * scanning. getPeripheral uses the same address-keyed cache, so a cached peripheral is the same
 * object whether it was found by scanning or requested by address.
 */
package com.philips.connectivity.bluetooth.internal

import app.bluetooth.advertising.AdvertisementData
import app.bluetooth.advertising.Uuid
import bluetooth.ScanProfile
import bluetooth.toScanFilter
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.Central
import com.philips.connectivity.bluetooth.api.Central.CentralListener
import com.philips.connectivity.bluetooth.api.CommonBLEError
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.gatt.PlatformCentral
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.bluetooth.internal.util.BleAddressValidator
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.internal.util.ConnectivityBluetoothStorage
import com.philips.connectivity.bluetooth.internal.util.PeripheralStorage
import com.philips.connectivity.bluetooth.internal.util.scanFilters
import com.philips.connectivity.multiplatform.collections.SynchronizedSet
import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent
import kotlinx.coroutines.CoroutineDispatcher
import app.tagging.TagEventRegistry
import threading.ThreadGuard

/**
 * Central interface implementation.
 */
internal open class CentralImpl(
    private val platformCentral: PlatformCentral,
    private val connectivityBluetoothStorage: ConnectivityBluetoothStorage,
    private val internalDispatcher: CoroutineDispatcher,
    private val callbackDispatcher: CoroutineDispatcher,
) : Central {

    private val centralHolder = PlatformCentralHolder(platformCentral)

    /**
     * Listeners get discovery, error, scan-started and scan-stopped calls; a listener that is
     * already present is not added a second time.
     */
    private val centralListeners = SynchronizedSet<CentralListener>()
    /**
     * Within this class the profiles only ever grow: setPeripheralPlugins adds to them and nothing
     * removes them.
     */
    private val plugins = SynchronizedSet<ScanProfile>()
    /**
     * Keyed by the platform peripheral's address; entries are added by getOrCreatePeripheral and
     * never removed here.
     */
    private var peripherals: MutableMap<String, Peripheral> = mutableMapOf()

    /**
     * Answers from the platform central's isEnabled flag, the same flag startScan and stopScan
     * check before they notify listeners.
     */
    override fun isScanning(): Boolean
        {
            ThreadGuard.verify()
            return platformCentral.isEnabled
        }

    /**
     * This property must stay declared above the init block, because property initializers and
     * init blocks run in source order and init hands this object to the platform central.
     */
    private val platformCentralListener = object : PlatformCentral.Listener {
        override fun onPeripheralDiscovered(platformPeripheral: PlatformPeripheral, advertisementData: AdvertisementData) {
            ThreadGuard.verify()
            // The first profile returned by find whose scan filter matches claims the peripheral;
            // if no profile matches, the advertisement is dropped without any notice.
            plugins.find { it.toScanFilter().matches(platformPeripheral, advertisementData) }
                ?.also {
                    val peripheral = getOrCreatePeripheral(platformPeripheral, it)
                    forEachListener({ listener ->
                        notifyPeripheralDiscovered(peripheral, advertisementData, listener)
                    }, "Did you forget to register a listener for found peripherals?")
                }
        }

        // Only OFF is acted on: it stops the scan, so listeners get onScanStopped if isEnabled
        // then reads false; other adapter states are ignored.
        override fun onAdapterStateChanged(bluetoothAdapterState: PlatformCentral.BluetoothAdapterState) {
            ThreadGuard.verify()
            if (bluetoothAdapterState == PlatformCentral.BluetoothAdapterState.OFF) {
                stopScan()
            }
        }

        // This path also carries the missing-plugin error raised by startScan, so scan errors
        // reach listeners the same way whether they come from the platform or from this class.
        override fun onError(error: BLEError, message: String) {
            ThreadGuard.verify()
            forEachListener({ listener -> notifyError(error, message, listener) },
                "Did you forget to register a listener for scan errors?")
        }

        private fun notifyPeripheralDiscovered(peripheral: Peripheral, advertisementData: AdvertisementData, listener: CentralListener) {
            BluetoothLogger.logDebug("CentralImpl", "Found peripheral: $peripheral")
            listener.onPeripheralDiscovered(peripheral, advertisementData)
        }

        private fun notifyError(error: BLEError, message: String, listener: CentralListener) {
            listener.onError(error, message)
        }
    }

    init {
        ThreadGuard.verify()
        platformCentral.addListener(platformCentralListener)
    }

    /**
     * The profile is bound only when the address is first seen; a later call for the same address
     * returns the cached peripheral with its original profile, even if a different one is passed
     * in.
     */
    private fun getOrCreatePeripheral(platformPeripheral: PlatformPeripheral, plugin: ScanProfile): Peripheral {
        val address = platformPeripheral.address
        return peripherals[address]
            ?: run {
                val helper = PeripheralStorage(connectivityBluetoothStorage, address)
                // Stored only when the peripheral is first created, keyed by the plugin's identifier.
                helper.put("pluginIdentifier", plugin.identifier.toString())
                PeripheralImpl.create(
                    platformPeripheral = platformPeripheral,
                    plugin = plugin,
                    storage = helper,
                    internalDispatcher = internalDispatcher,
                    callbackDispatcher = callbackDispatcher
                ).also { peripherals[address] = it }
            }
    }

    /**
     * With no listeners, the action runs for nobody and the caller's hint is logged as a warning
     * instead.
     */
    private fun forEachListener(action: (CentralListener) -> Unit, warningMessage: String) {
        if (centralListeners.isEmpty()) {
            BluetoothLogger.logWarning("CentralImpl", warningMessage)
        } else {
            centralListeners.forEach { action(it) }
        }
    }

    /**
     * Existing profiles are never replaced; an input whose identifier is already registered is
     * skipped.
     */
    override fun setPeripheralPlugins(peripheralPlugins: List<ScanProfile>) {
        ThreadGuard.verify()
        val existingIds = plugins.map { it.identifier }
        // Plugins are deduplicated by identifier, not by equality. For example, with {A} registered,
        // input [A, B, B, C] adds B and C and reports an error, since 2 != 4.
        val uniquePlugins = peripheralPlugins.distinctBy { it.identifier }
        val filteredPlugins = uniquePlugins.filter { it.identifier !in existingIds }

        if (filteredPlugins.size != peripheralPlugins.size) {
            // List subtraction removes every input element equal to an added profile, so the
            // logged identifiers are those of inputs equal to none of the added ones.
            val duplicates = peripheralPlugins - filteredPlugins
            val message = "Plugins with duplicate id(s) were filtered. Duplicate identifiers: ${duplicates.map { it.identifier }}"
            BluetoothLogger.logError("CentralImpl", message)
            TagEventRegistry.dispatch(
                TagEventComponent.ConnectivityBluetooth,
                "CentralImpl",
                TagEventCode.ERROR_CONFIGURATION,
                mapOf(
                    "ERROR_MESSAGE" to message,
                )
            )
        }
        plugins.addAll(filteredPlugins)
    }

    /**
     * Calling order matters: with no profiles, listeners get a MISSING_PLUGIN error and the
     * platform scan is never started.
     */
    override fun startScan() {
        ThreadGuard.verify()
        if (plugins.isEmpty()) {
            platformCentralListener.onError(
                error = CommonBLEError.MISSING_PLUGIN.toBLEError(),
                "Missing plugin(s)."
            )
            return
        }
        if (centralListeners.isEmpty()) {
            BluetoothLogger.logWarning("CentralImpl", "Did you forget to register a listener for discovered devices?")
        }
        // The platform filters come from scanFilters(), not from the plugins. Plugins are matched
        // later, per discovered peripheral.
        platformCentral.startScan(scanFilters())
        // onScanStarted is sent only when isEnabled reads true right after the platform call;
        // otherwise listeners are not told.
        if (platformCentral.isEnabled) {
            centralListeners.forEach { it.onScanStarted() }
        }
    }

    override fun addListener(centralListener: CentralListener) {
        ThreadGuard.verify()
        centralListeners.add(centralListener)
    }

    override fun removeListener(centralListener: CentralListener) {
        ThreadGuard.verify()
        centralListeners.remove(centralListener)
    }

    /**
     * Mirrors startScan: onScanStopped is sent only when isEnabled reads false after the platform
     * stop.
     */
    override fun stopScan() {
        ThreadGuard.verify()
        platformCentral.stopScan()
        if (!platformCentral.isEnabled) {
            centralListeners.forEach { it.onScanStopped() }
        }
    }

    override fun getPeripheralPlugins(): List<ScanProfile> {
        ThreadGuard.verify()
        return plugins.toList()
    }

    /**
     * Returns null on a malformed address, when no profiles are registered, when the platform has
     * no peripheral for the address, or when no profile has the given identifier.
     */
    override fun getPeripheral(
        peripheralAddress: String,
        peripheralPluginId: Uuid,
    ): Peripheral? {
        ThreadGuard.verify()
        if (!BleAddressValidator.isValidAddress(peripheralAddress)) {
            val message = "Malformed peripheral address: $peripheralAddress"
            BluetoothLogger.logError("CentralImpl", message)
            TagEventRegistry.dispatch(
                TagEventComponent.ConnectivityBluetooth,
                "CentralImpl",
                TagEventCode.MALFORMED_PERIPHERAL_ADDRESS,
                mapOf(
                    "ERROR_MESSAGE" to message,
                )
            )
            return null
        }
        // This check runs after address validation, so a malformed address is reported as such
        // even when no profiles are registered.
        if (plugins.isEmpty()) {
            val message = "No plugin(s) available."
            BluetoothLogger.logError("CentralImpl", message)
            TagEventRegistry.dispatch(
                TagEventComponent.ConnectivityBluetooth,
                "CentralImpl",
                TagEventCode.ERROR_CONFIGURATION,
                mapOf(
                    "ERROR_MESSAGE" to message,
                )
            )
            return null
        }

        val platformPeripheral = platformCentral.getPeripheral(peripheralAddress)
        // The plugin id is compared against each plugin's identifier.
        val plugin = plugins.find { it.identifier == peripheralPluginId }

        // If the address is already cached, the cached peripheral comes back even when its bound
        // profile differs from peripheralPluginId.
        if (platformPeripheral != null && plugin != null) {
            return getOrCreatePeripheral(platformPeripheral, plugin)
        } else {
            return null
        }
    }

    companion object
}
