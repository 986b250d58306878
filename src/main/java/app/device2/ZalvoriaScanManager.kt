package app.device2

import android.content.Context
import app.ble.BleLogger
import app.ble2.BleCentralWrapper
import app.ble2.CbtConfig
import ble2.BleScanner

/**
 * ZalvoriaScanManager looks up Zalvoria devices through the CBT BLE scanner.
 */
open class ZalvoriaScanManager(private val context: Context, private val cbtConfig: CbtConfig) {
    lateinit var scanner: BleScanner

    /**
     * Runs during construction, so scanner is assigned before getZalvoriaDeviceFor can be called
     * on the instance.
     */
    init {
        initScanner()
    }

    fun getZalvoriaDeviceFor(address: String, manufacturerId: String?): ZalvoriaDevice? {
        BleLogger.logInfo(
            "BLE_CONNECTIVITY",
            "getZalvoriaDeviceFor address:$address and manufacturerId: $manufacturerId"
        )
        // May return null, and manufacturerId is passed through even when it is null.
        return scanner.findDevice(address, manufacturerId)
    }

    fun findDevice(address: String, manufacturerId: String?): ZalvoriaDevice? =
        getZalvoriaDeviceFor(address, manufacturerId)

    private fun initScanner() {
        BleLogger.logInfo(
            "BLE_CONNECTIVITY",
            "initScanner(): CBT"
        )
        // The instance comes from getInstance for this context and config rather than from a new
        // object.
        scanner = BleCentralWrapper.getOrCreate(context, cbtConfig)
    }
}
