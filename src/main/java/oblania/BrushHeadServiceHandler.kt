/*
 * Adapts a BrushHeadPort to the DeviceController interface. Each subscribe call reads the port's
 * properties once and passes a single field, as an Int or as hex text, to its Callback. An error
 * is reported instead when that field is null or the read request fails. startSession enables
 * notifications, and each notified property set replaces the stored one. When a notification
 * carries a serial number that differs from the previous one, the listener given to
 * setSerialListener receives it as hex text. stopSession disables the notifications.
 */
package oblania

import app.device2.toHexString

import app.device3.DeviceController
import app.device3.SerialListener

import app.ble.BleLogger

import callback.Callback

import com.philips.cdp.ohc.condor.services.elvivik.BrushHeadPort
import com.philips.cdp.ohc.condor.services.elvivik.BrushHeadPortProperties

import condor.ble.reportError
import condor.ble.reportRequestError

import java.util.Arrays

internal class BrushHeadServiceHandler(private val port: BrushHeadPort) : DeviceController {
    private var callback: SerialListener? = null
    private var properties: BrushHeadPortProperties? = null

    /**
     * Each Int keeps only its low 8 bits, so 255 becomes byte -1 and 256 becomes 0; the bytes are
     * then formatted by toHexString.
     */
    private fun Array<Int>.toByteArray(): ByteArray {
        val byteArray = ByteArray(size)
        var i = 0
        for (n in this) {
            byteArray[i] = n.toByte()
            i++
        }
        return byteArray
    }

    /**
     * The new properties are stored before the comparison, so the next notification is compared
     * with this one. A notification without a serial number returns early with no callback. The
     * first serial seen always fires, because Arrays.equals of null and a non-null array is false.
     */
    private fun updateProperties(oldProps: BrushHeadPortProperties?, newProps: BrushHeadPortProperties) {
        properties = newProps
        val newSerialNumber = newProps.serialNumber
        newSerialNumber ?: return
        if (!Arrays.equals(oldProps?.serialNumber, newSerialNumber)) {
            callback?.onSerial(newSerialNumber.toByteArray().toHexString())
        }
    }

    override fun startSession() {
        BleLogger.logInfo("BLE_CONDOR", "CondorElviVikServiceHandler: enableAllNotification")
        port.enableNotifications { newProperties ->
            BleLogger.logInfo("BLE_CONDOR", "CondorElviVikServiceHandler: onNotify(): $newProperties")
            updateProperties(properties, newProperties)
        }
    }

    override fun stopSession() {
        port.disableNotifications()
    }

    /**
     * A null listener stops serial-change callbacks, while notifications keep updating the stored
     * properties.
     */
    override fun setSerialListener(listener: SerialListener?) {
        callback = listener
    }

    /**
     * Reads once rather than subscribing. The value delivered is the port's ring id as an Int, or
     * an error if it is null or the request fails.
     */
    override fun subscribeToBatteryLevel(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CONDOR", "readRingId")
        port.readProperties({ properties ->
            properties.ringId?.let {
                val value = it.toInt()
                BleLogger.logInfo("BLE_CONDOR", "readRingId : $value")
                listener.onSuccess(value)
            } ?: listener.reportError(message = "ringId is null")
        }, { listener.reportRequestError(it) })
    }

    override fun subscribeToProgress(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CONDOR", "readLifeTimeUsage")
        port.readProperties({ properties ->
            properties.lifeTimeUsage?.let {
                val value = it.toInt()
                BleLogger.logInfo("BLE_CONDOR", "readLifeTimeUsage : $value")
                listener.onSuccess(value)
            } ?: listener.reportError(message = "lifeTimeUsage is null")
        }, { listener.reportRequestError(it) })
    }

    override fun subscribeToMode(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CONDOR", "readFactoryMode")
        port.readProperties({ properties ->
            properties.factoryMode?.let {
                val value = it.toInt()
                BleLogger.logInfo("BLE_CONDOR", "readFactoryMode : $value")
                listener.onSuccess(value)
            } ?: listener.reportError(message = "factoryMode is null")
        }, { listener.reportRequestError(it) })
    }

    /**
     * Delivers the serial as hex text, the same form the serial listener gets from notifications,
     * while the log line prints the array object.
     */
    override fun subscribeToSerial(listener: Callback<String>) {
        BleLogger.logInfo("BLE_CONDOR", "readElviVikSerialNumber")
        port.readProperties({ properties ->
            properties.serialNumber?.apply {
                BleLogger.logInfo("BLE_CONDOR", "readElviVikSerialNumber : $this")
                listener.onSuccess(toByteArray().toHexString())
            } ?: listener.reportError(message = "elviVikSerialNumber is null")
        }, { listener.reportRequestError(it) })
    }

    override fun subscribeToTimer(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CONDOR", "readLifeTimeLimit")
        port.readProperties({ properties ->
            properties.lifeTimeLimit?.let {
                val value = it.toInt()
                BleLogger.logInfo("BLE_CONDOR", "readLifeTimeLimit : $value")
                listener.onSuccess(value)
            } ?: listener.reportError(message = "lifeTimeLimit is null")
        }, { listener.reportRequestError(it) })
    }
}
