package app.ble2

import android.content.Context
import app.ble.BleLogger
import app.bluetooth.BluetoothHolder
import app.bluetooth.advertising.AdvertisementData
import app.device2.ZalvoriaDevice
import ble2.BleConnectionListener
import ble2.BleScanner
import ble.events.BleEventReporter
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.Central

open class BleCentralWrapper(
        private val context: Context,
        private val cbtConfig: CbtConfig
) : BleScanner() {

    /**
     * The stop and error callbacks both clear mScanning, but only the stop callback calls
     * notifyScanCompleted.
     */
    private var scanListener = object : Central.CentralListener {
        override fun onScanStopped() {
            BleLogger.logInfo("BLE_CBT", "onScanStopped()")
            BleEventReporter.reportLog("BLE_CBT", "onScanStopped()")
            setScanning(false)
            notifyScanCompleted()
        }

        override fun onScanStarted() {
            BleEventReporter.reportLog("BLE_CBT", "onScanStarted()")
            BleLogger.logInfo("BLE_CBT", "onScanStarted()")
        }

        override fun onError(error: BLEError, message: String) {
            BleEventReporter.reportLog("BLE_CBT", "onScanError: $error message: $message")
            notifyError(error.errorCode, message)
            setScanning(false)
            BleLogger.logInfo("BLE_CBT", "onScanError() error=$error")
        }

        override fun onPeripheralDiscovered(peripheral: Peripheral, advertisementData: AdvertisementData) {
            BleLogger.logInfo("BLE_CBT",
                    "CBT deviceFound response : type= {" + peripheral.name +
                            "}, name=" + peripheral.name + ",address= {" +
                            peripheral.address + ", service= {" + peripheral.services + "}}")

            // Peripherals with an empty address or name are dropped before any device is created
            // or cached.
            if (peripheral.address.isEmpty()) {
                return // ignore devices without valid address
            }
            if (peripheral.name.isEmpty()) {
                return // ignore devices without valid name
            }
            BleLogger.logInfo("BLE_CBT", ">>>>>>>> CBT deviceFound")
            if (isEnabled()) {
                BleLogger.logInfo("BLE_CBT",
                        "scanned peripheral id: " + peripheral.plugin.identifier
                )
                // getOrCreate sets central through createCentral before it returns the instance. A
                // repeated peripheral yields the same cached device.
                val device = central!!.getOrCreateDevice(peripheral)
                getListener()?.onDeviceFound(device)
            }
        }
    }

    override fun findDevice(address: String?, manufacturerId: String?): ZalvoriaDevice? =
        central?.createDeviceFromAddress(address, manufacturerId)

    /**
     * Returns false until createCentral has run. After that it reports whether the adapter is ON.
     */
    override fun start(): Boolean {
        val central = central ?: return false
        return central.isBluetoothOn()
    }

    override fun attachListener(bleConnectionListener: BleConnectionListener?) {
        super.attachListener(bleConnectionListener)
        central?.setListener(bleConnectionListener)
    }

    override fun startScanning(timeout: Long): Boolean {
        // The central scan starts only when the base scanner accepts the request, and
        // AndroidCentralWrapper stops it after timeout milliseconds.
        if (super.startScanning(timeout)) {
            central?.startCentralScan(timeout)
            return true
        }
        return false
    }

    override fun stopScanning() {
        BleLogger.logInfo("BLE_CBT", ">>>>>>>> Stop scanning: ${getScanning()}")
        // scanListener goes to central.removeListener() only when no scan is flagged as running. It always goes
        // to central.addListener(), the call addListener uses, last.
        if (!getScanning()) {
            BluetoothHolder.central.removeListener(scanListener)
        }
        super.stopScanning()
        central?.stopCentralScan()
        BluetoothHolder.central.addListener(scanListener)
    }

    /**
     * Obtain the Android central wrapper and register the scan and adapter state listeners.
     */
    fun createCentral() {
        // The scan listener is attached before the state listener, and central is assigned last.
        val androidCentral = AndroidCentralWrapper.getOrCreate(context, cbtConfig)
        androidCentral.addListener(scanListener)
        androidCentral.registerStateListener()
        central = androidCentral
    }

    companion object {
        private var instance: BleCentralWrapper? = null
        /**
         * Kept in the companion, so every instance shares one central.
         */
        private var central: AndroidCentralWrapper? = null

        /**
         * Obtain the singleton reference from this class. A new instance of [BleCentralWrapper]
         * is created upon invoking this method for the first time. Every subsequent invocation
         * returns the previously created instance.
         *
         * @param context   the current Android [Context]
         * @param cbtConfig the [CbtConfig] to use when managing the CBT lifecycle
         * @return the singleton reference from this class
         */
        @Synchronized
        fun getOrCreate(context: Context, cbtConfig: CbtConfig): BleCentralWrapper {
            // context and cbtConfig are used only on the first call; later arguments are ignored.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = BleCentralWrapper(context, cbtConfig)
                        BleLogger.logInfo("BLE_CBT", "initCentralWrapper")
                        instance!!.createCentral()
                    }
                }
            }
            return instance!!
        }
    }
}
