package com.philips.connectivity.bluetooth.adapter.internal.scanning

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.RequiresPermission
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.philips.connectivity.bluetooth.adapter.AndroidCentral
import com.philips.connectivity.bluetooth.gatt.PlatformCentral
import com.philips.connectivity.bluetooth.gatt.ScanFilter
import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent
import bluetooth3.toAndroidScanFilters
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.json.Json
import connectivity.logging.ConnectivityLog
import bluetooth2.BluetoothPermissions
import app.receiver.BroadcastReceiverRegistrar
import app.tagging.TagEventRegistry
import java.util.concurrent.TimeUnit

/**
 * Wrapper for [BluetoothLeScanner].
 */
internal class Scanner(
    private val central: AndroidCentral,
    private val listener: ScannerListener,
    private val broadcastReceiverRegistrar: BroadcastReceiverRegistrar =
        BroadcastReceiverRegistrar("ConnectivityBluetoothAdapter"),
) {
    /**
     * Start, stop and start-failed calls arrive on userHandler; results and errors arrive on
     * internalHandler.
     */
    interface ScannerListener {
        fun onScanStarted()
        fun onScanStopped()
        fun onScanFailed(error: ScanError, message: String)
        @RequiresPermission(BLUETOOTH_CONNECT)
        fun onScanResult(scanResult: ScanResult)
    }

    /**
     * Keeps a copy of the initial set of [ScanFilter]s user passed in.
     */
    private var filters: Set<ScanFilter>? = null

    /**
     * Whether a scan is running at the moment, or not.
     */
    var isScanning = false
        private set

    /**
     * A copy of the [BluetoothLeScanner] object.
     */
    private var bluetoothLeScanner: BluetoothLeScanner? = null

    /**
     * Broadcast receiver to receive scan restart broadcast
     */
    private val scanRestartReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // filters is null whenever no scan started successfully or it was stopped, so a trigger
        // then restarts nothing.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            intent.action?.let {
                ConnectivityLog.logDebug(LOG_TAG, "Received broadcast with action: $it")
                if (it.equals(SCHEDULED_SCAN_TRIGGER_INTENT_ACTION)) {
                    filters?.let { sf ->
                        startScanning(sf)
                    }
                } else {
                    ConnectivityLog.logDebug(LOG_TAG, "Unsupported action in the scan restart receiver: $it")
                }
            }
        }
    }

    /**
     * Scan results come through the static PendingIntentScanReceiver, not a ScanCallback.
     */
    private val scanResultListener = object : PendingIntentScanReceiver.ScanResultListener {
        override fun onScanResults(scanResults: List<ScanResult>) {
            processScanResults(scanResults, this@Scanner)
        }
    }

    /**
     * Private listener for the [AndroidCentral] object.
     */
    private val centralCallback = object : PlatformCentral.Listener {

        // The scan is stopped before the error is posted. stopScanning also removes this callback.
        override fun onAdapterStateChanged(bluetoothAdapterState: PlatformCentral.BluetoothAdapterState) {
            when (bluetoothAdapterState) {
                PlatformCentral.BluetoothAdapterState.OFF,
                PlatformCentral.BluetoothAdapterState.UNKNOWN,
                -> {
                    ConnectivityLog.logDebug(LOG_TAG, "Bluetooth adapter state is off, or not known.")
                    stopScanning()
                    reportScanError(ScanError.SCAN_FAILED_BLUETOOTH_OFF)
                }

                PlatformCentral.BluetoothAdapterState.ON -> ConnectivityLog.logDebug(LOG_TAG, "Bluetooth adapter state is on.")
            }
        }
    }

    /**
     * Replaces any listener registered by an earlier Scanner, since the receiver keeps only one.
     */
    init {
        // Register a listener to handle the scan result
        PendingIntentScanReceiver.registerListener(scanResultListener)
    }

    /**
     * Register a callback for listening to [AndroidCentral] updates.
     */
    fun registerCentralCallback() {
        central.addListener(centralCallback)
    }

    fun unregisterCentralCallback() {
        central.removeListener(centralCallback)
    }

    /**
     * Check for a [BluetoothLeScanner]. If this has not been done yet, it will ask [AndroidCentral]
     * for the [BluetoothLeScanner] object on the device.
     *
     * @return The [BluetoothLeScanner] object, or null if there is a problem.
     */
    fun getBluetoothLeScanner(): BluetoothLeScanner? {
        if (bluetoothLeScanner == null) {
            @SuppressLint("MissingPermission") // Permission checks are done before the scanner is requested.
            val scanner = this.central.bluetoothAdapter.bluetoothLeScanner
            // Never store a null scanner, because it may become available later.
            if (scanner != null) {
                // Once cached, the same scanner is returned even if the adapter later turns off.
                bluetoothLeScanner = scanner
            }
        }
        return bluetoothLeScanner
    }

    /**
     * Build the list of scan filters.
     *
     * @param userFilters The set of ScanFilter objects received from the user.
     * @return A new list of ScanFilter objects. This list can be empty if filtered scanning is not
     * possible or when unfiltered scan is forced.
     */
    fun buildScanFilters(userFilters: Set<ScanFilter>): List<android.bluetooth.le.ScanFilter> =
        when {
            // If any filter only matches on the device name or the scan is forced to be unfiltered,
            // we must not use any ScanFilter.
            userFilters.any(::isBasicScanFilter) || central.isUnfilteredScanningForced -> {
                // An empty list turns off platform filtering entirely. So a single name-only
                // filter means every advertisement is delivered, whatever the other filters say.
                emptyList()
            }
            else -> {
                val scanFilters = mutableListOf<android.bluetooth.le.ScanFilter>()
                userFilters.forEach {
                    // One user filter may expand to several platform filters; the result is their
                    // union.
                    scanFilters.addAll(it.toAndroidScanFilters())
                }
                scanFilters
            }
        }

    /**
     * @return True if the filter only sets a name, false otherwise.
     */
    private fun isBasicScanFilter(filter: ScanFilter) =
        (filter.name != null) &&
                (filter.serviceUUIDs == null) &&
                (filter.peripheralAddress == null) &&
                (filter.manufacturerDataFilterOptions == null)

    /**
     * Starts scanning with the given filters.
     *
     * @param filters The list of implemented filters for this scan.
     */
    @RequiresPermission(BLUETOOTH_SCAN)
    fun startScanning(filters: Set<ScanFilter>) {
        ConnectivityLog.logDebug(
            LOG_TAG,
            "Start scanning, filters=[$filters], isScanning=[$isScanning]",
        )

        val scanFilters = buildScanFilters(filters)
        val scanSettings =
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build()

        // Scan seems still on, stop it first
        if (isScanning) {
            ConnectivityLog.logDebug(LOG_TAG, "Scan still running so stopping it first.")
            stopScanning()
        }

        // startLeScan always returns an error when a check fails. It also reports that error
        // through handleScanError.
        val error = startLeScan(
            filters = scanFilters,
            settings = scanSettings,
            pendingIntent = PendingIntentScanReceiver.createScanPendingIntent(central.applicationContext),
        )

        // Runs on both outcomes. The restart receiver still acts only when filters is non-null,
        // and only the success branch below sets it.
        schedulePeriodicScan(filters)
        if (error == null) {
            ConnectivityLog.logDebug(LOG_TAG, "Scan started.")
            // The restart receiver reads these filters when it restarts the scan.
            this.filters = filters
            isScanning = true
            // Paired with the unregister in stopScanning. The stop above keeps registrations from
            // being added twice.
            registerCentralCallback()
            central.userHandler.post {
                notifyScanStarted(listener)
            }
        } else {
            isScanning = false
            val message = "Could not start scanning."
            ConnectivityLog.logErrorWithStack(
                LOG_TAG,
                "Error occurred, code: [$error], message: [$message]",
            )
            central.userHandler.post {
                notifyScanStartFailed(listener, error, message)
            }
        }
    }

    /**
     * Request a start scan call over the provided filter [scanFilters] and [scanSettings] parameters.
     * After checking the current state this function will make a call to [BluetoothLeScanner.startScan].
     *
     * @param The list of implemented filters for this scan.
     * @param settings The scan settings for this scan.
     * @return The error [ScanError] start scan call failed.
     */
    @RequiresPermission(BLUETOOTH_SCAN)
    private fun startLeScan(
        filters: List<android.bluetooth.le.ScanFilter>,
        settings: ScanSettings,
        pendingIntent: PendingIntent,
    ): ScanError? {
        ConnectivityLog.logDebug(LOG_TAG, "startLeScan")

        // Checks run in this order and the first failure wins. For example, with permissions
        // missing and Bluetooth off, MISSING_PERMISSIONS is reported.
        if (!BluetoothPermissions.hasRequiredPermissions(LOG_TAG)) {
            return ScanError.SCAN_FAILED_MISSING_PERMISSIONS.also { error ->
                handleScanError(error)
            }
        }

        if (!central.bluetoothAdapter.isEnabled) {
            ConnectivityLog.logErrorWithStack(LOG_TAG, "Bluetooth adapter not enabled.")
            return ScanError.SCAN_FAILED_BLUETOOTH_OFF.also { error ->
                handleScanError(error)
            }
        }

        if (!BluetoothPermissions.isLocationReady(central.applicationContext)) {
            ConnectivityLog.logErrorWithStack(LOG_TAG, "Not scanning. Location is disabled.")
            return ScanError.SCAN_FAILED_LOCATION_OFF.also { error ->
                handleScanError(error)
            }
        }

        // The scanner can be null when the Bluetooth adapter is off.
        val bleScanner = getBluetoothLeScanner() ?: run {
            ConnectivityLog.logErrorWithStack(
                LOG_TAG,
                "Bluetooth Scanner cannot be obtained.",
            )
            return ScanError.SCAN_FAILED_BLUETOOTH_OFF.also { error ->
                handleScanError(error)
            }
        }
        bleScanner.startScan(filters, settings, pendingIntent)
        return null
    }

    /**
     * On a failed start, onScanFailed is reached twice: once from reportScanError here, and once
     * from notifyScanStartFailed in startScanning. stopScanning here does nothing if no scan is
     * marked running.
     */
    private fun handleScanError(
        error: ScanError,
    ) {
        ConnectivityLog.logErrorWithStack(
            LOG_TAG,
            "Scan failed, error code: [${error.value}]",
        )
        stopScanning()
        reportScanError(error)
    }

    /**
     * Stops any scanning immediately.
     */
    fun stopScanning() {
        ConnectivityLog.logDebug(LOG_TAG, "Stop scanning, isScanning=[$isScanning]")
        // Repeated calls are harmless; only the first after a start does any work.
        if (!isScanning) {
            ConnectivityLog.logVerbose(LOG_TAG, "Not scanning.")
            return
        }

        // Stop listening to changes.
        unregisterCentralCallback()
        // Also unregisters the restart receiver.
        cancelPeriodicScanWork(central.applicationContext)

        // Rebuilding gives back the intent passed to startScan, because action, component and
        // request code match.
        val pendingIntent: PendingIntent =
            PendingIntentScanReceiver.createScanPendingIntent(central.applicationContext)
        pendingIntent.cancel()
        stopLeScan(pendingIntent)

        // Clear the filters list and remember that scan is stopped.
        filters = null
        isScanning = false
        ConnectivityLog.logDebug(LOG_TAG, "Stopped scanning.")
        central.userHandler.post {
            notifyScanStopped(listener)
        }
    }

    @RequiresPermission(BLUETOOTH_SCAN)
    private fun stopLeScan(pendingIntent: PendingIntent) {
        ConnectivityLog.logDebug(LOG_TAG, "stopLeScan")

        // With the adapter off or permissions missing, the platform stop is skipped. The local
        // state below is still reset.
        if (with(central) { !bluetoothAdapter.isEnabled || !BluetoothPermissions.hasRequiredPermissions(LOG_TAG) }) {
            return
        }

        // The adapter can turn off between the check above and this call, and BluetoothLeScanner
        // then throws IllegalStateException.
        try {
            getBluetoothLeScanner()?.let { scanner ->
                scanner.stopScan(pendingIntent)
            }
        } catch (ise: IllegalStateException) {
            ConnectivityLog.logErrorWithStack(
                LOG_TAG,
                "IllegalStateException occurred while stopping BLE scan." +
                    " Bluetooth adapter isEnabled=[${central.bluetoothAdapter.isEnabled}]",
                ise.stackTraceToString(),
            )
        }
    }

    /**
     * Report a scan result to the [ScannerListener] on the internal handler.
     */
    @RequiresPermission(allOf = [BLUETOOTH_CONNECT, BLUETOOTH_SCAN])
    fun reportScanResult(scanResult: ScanResult) {
        // Each result is posted on its own, in the order of the batch.
        central.internalHandler.post {
            notifyScanResult(this, scanResult)
        }
    }
    /**
     * Report a scan failure to the [ScannerListener] on the internal handler.
     */
    fun reportScanError(error: ScanError) {
        central.internalHandler.post {
            notifyScanError(error, this)
        }
    }

    private fun schedulePeriodicScan(filters: Set<ScanFilter>) {
        ConnectivityLog.logDebug(
            LOG_TAG,
            "schedulePeriodicScan",
        )
        // Cancelling first keeps the KEEP policy from holding on to an older request with the
        // previous filters. It also unregisters the receiver, so the receiver is not registered
        // twice.
        cancelPeriodicScanWork(central.applicationContext)
        enqueuePeriodicScanWork(central.applicationContext, filters)
        broadcastReceiverRegistrar.registerReceiver(
            central.applicationContext,
            scanRestartReceiver,
            IntentFilter(SCHEDULED_SCAN_TRIGGER_INTENT_ACTION),
        )
    }

    private fun enqueuePeriodicScanWork(appContext: Context, filters: Set<ScanFilter>?) {
        ConnectivityLog.logDebug(LOG_TAG, "enqueuePeriodicScanWork")
        filters?.let { scanFilters ->
            val inputData = Data.Builder()
                .put(INPUT_DATA_SCAN_FILTERS, Json.encodeToString(SetSerializer(ScanFilter.serializer()), scanFilters))
                .build()
            // With 30 minutes for both the period and the initial delay, the first trigger comes
            // about 30 minutes after start and then about every 30 minutes.
            val periodicScanRequest = PeriodicWorkRequestBuilder<ScanWorker>(
                PERIODIC_SCAN_INTERVAL_MINUTES,
                TimeUnit.MINUTES,
            )
                .setInputData(inputData)
                .setInitialDelay(PERIODIC_SCAN_INTERVAL_MINUTES, TimeUnit.MINUTES)
                .addTag(PERIODIC_SCAN_WORK_NAME)
                .build()

            WorkManager.getInstance(appContext)
                .enqueueUniquePeriodicWork(
                    PERIODIC_SCAN_WORK_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    periodicScanRequest,
                )
        }
    }

    private fun cancelPeriodicScanWork(appContext: Context) {
        ConnectivityLog.logDebug(LOG_TAG, "cancelPeriodicScanWork")
        WorkManager.getInstance(appContext).cancelUniqueWork(PERIODIC_SCAN_WORK_NAME)
        // Removes finished work records so they do not build up across restarts.
        WorkManager.getInstance(appContext).pruneWork()
        broadcastReceiverRegistrar.unregisterReceiver(central.applicationContext, scanRestartReceiver)
    }

    companion object {
        private const val LOG_TAG = "Scanner"

        // Broadcast intent actions
        const val SCHEDULED_SCAN_TRIGGER_INTENT_ACTION =
            "com.philips.connectivity.bluetooth.adapter.scanning.ACTION_RESTART_SCAN"

        private const val INPUT_DATA_SCAN_FILTERS = "scan_filters"

        private const val PERIODIC_SCAN_WORK_NAME = "periodicScanner"

        private const val PERIODIC_SCAN_INTERVAL_MINUTES = 30L

        private fun notifyScanStopped(listener: ScannerListener) {
            listener.onScanStopped()
        }

        private fun notifyScanStarted(listener: ScannerListener) {
            listener.onScanStarted()
        }

        private fun notifyScanStartFailed(
            listener: ScannerListener,
            error: ScanError,
            message: String,
        ) {
            listener.onScanFailed(error, message)
        }

        @RequiresPermission(BLUETOOTH_CONNECT)
        private fun processScanResults(
            scanResults: List<ScanResult>,
            scanner: Scanner,
        ) {
            // Any delivered batch sets isScanning to true, whatever the current state. The next
            // stopScanning then runs its full stop.
            scanner.isScanning = true
            scanResults.forEach {
                ConnectivityLog.logDebug(LOG_TAG, "processScanResults, scanResult: $it")
                scanner.reportScanResult(it)
            }
        }

        @RequiresPermission(BLUETOOTH_CONNECT)
        private fun notifyScanResult(
            scanner: Scanner,
            scanResult: ScanResult,
        ) {
            scanner.listener.onScanResult(scanResult)
        }

        private fun notifyScanError(
            error: ScanError,
            scanner: Scanner,
        ) {
            // The error is logged and tagged before the listener sees it, on the internal handler.
            val message = "Scanning error: [$error]"
            ConnectivityLog.logErrorWithStack(LOG_TAG, message, null)
            TagEventRegistry.dispatch(
                TagEventComponent.ConnectivityBluetoothAdapter,
                LOG_TAG,
                TagEventCode.DISCOVERY_SCAN_FAILED,
                mapOf("ERROR_MESSAGE" to message),
            )
            scanner.listener.onScanFailed(error, message)
        }
    }
}
