/*
 * ShanghaiConfigurationClient reads brush head details from the device's serviceRegistry and
 * passes them to a BrushHeadDetailsListener, saving model and ring ids in shared preferences. A
 * serial number drives everything: it is either pushed through the listener registered at
 * construction or read after cancel(). A valid serial triggers reads of model id, ring id,
 * life-time limit and usage, while an all-zero serial stores non-RFID defaults and calls onEnded.
 * Every read goes through readAndLog, whose callback logs each value and forwards it; errors are
 * only logged.
 */
package com.philips.cdp.ohc.tuscany.ble

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.brushing.sync.BrushHeadDetailsListener
import app.brushing.sync.LifeTimeUsageReader
import callback.Callback
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.device2.DelegatingDevice
import app.device2.ZalvoriaDevice
import app.callback2.IntCallback

open class ShanghaiConfigurationClient(
    private val context: Context,
    device: ZalvoriaDevice,
    private val brushHeadDetailsListener: BrushHeadDetailsListener,
) : LifeTimeUsageReader {
    /**
     * Nullable; when it is null, init registers no serial listener.
     */
    private val brushHeadDevice: DelegatingDevice? =
        device.serviceRegistry
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Serial updates pushed by the device reach applySerialNumber without any explicit read.
        brushHeadDevice?.setSerialListener { handleSerialNumber(it) }
    }

    private fun handleSerialNumber(serialNumber: String) {
        applySerialNumber(serialNumber)
    }

    private fun handleReadSerialNumber(serial: String) {
        applySerialNumber(serial)
    }

    /**
     * On success it logs the message with the value and forwards the value; on error it logs only,
     * so the listener hears nothing.
     */
    private class LoggingReadListener<T>(
        private val logMessage: String,
        private val onValueRead: (T) -> Unit,
    ) : Callback<T> {
        override fun onError(errorCode: Int, errorDesc: String) {
            TuscanyLog.i("BLE", "onError:$errorDesc")
        }

        override fun onSuccess(value: T) {
            TuscanyLog.i("BLE", logMessage + value)
            onValueRead(value)
        }
    }
    /**
     * Each read method passes in the subscribe call it needs, and the logging callback is handed
     * to it.
     */
    private fun <T> readAndLog(
        readFunction: (Callback<T>) -> Unit,
        logMessage: String,
        onValueRead: (T) -> Unit,
    ) {
        readFunction(LoggingReadListener(logMessage, onValueRead))
    }

    private fun readSerialNumber() {
        readAndLog<String>(
            { brushHeadDevice!!.subscribeToSerial(it) },
            "******** Brush Head Serial Number Update:",
            { handleReadSerialNumber(it) }
        )
    }

    /**
     * Subscribes to the serial and then starts the device session; the serial result flows into
     * applySerialNumber.
     */
    override fun cancel() {
        readSerialNumber()
        brushHeadDevice!!.startSession()
    }

    /**
     * Unlike the other reads, the value reaches the caller's IntCallback through the main-thread
     * handler.
     */
    override fun readLifeTimeUsage(lifeTimeUsageReadListener: IntCallback) {
        readAndLog<Int>(
            { brushHeadDevice!!.subscribeToProgress(it) },
            "******** Brush Head Life Usage:",
        ) { postLifeTimeUsage(lifeTimeUsageReadListener, it) }
    }

    fun readLifeTimeLimit() {
        readAndLog(
            { brushHeadDevice!!.subscribeToTimer(it) },
            "******** Brush Head Serial Life Time Limit:",
            ::notifyLifeTimeLimit,
        )
    }

    /**
     * Uses the same progress subscription as readLifeTimeUsage but reports to the listener's
     * onLifeTimeUsage.
     */
    fun logLifeTimeUsage() {
        readAndLog(
            { brushHeadDevice!!.subscribeToProgress(it) },
            "******** Brush Head Life Usage:",
            ::notifyLifeTimeUsage,
        )
    }

    fun readModelId() {
        readAndLog(
            { brushHeadDevice!!.subscribeToMode(it) },
            "******** Brush Head Model Id:",
            ::storeModelId
        )
    }

    /**
     * The ring id is the value delivered by subscribeToBatteryLevel; it is stored and then
     * forwarded.
     */
    fun readRingId() {
        readAndLog(
            { brushHeadDevice!!.subscribeToBatteryLevel(it) },
            "******** Brush Head Ring Id:",
            ::storeRingId
        )
    }

    private fun notifyLifeTimeLimit(i: Int) {
        brushHeadDetailsListener.onLifeTime(i)
    }

    private fun notifyLifeTimeUsage(i: Int) {
        brushHeadDetailsListener.onLifeTimeUsage(i)
    }

    /**
     * The stored model id is forwarded through onSerialId.
     */
    private fun storeModelId(i: Int) {
        SharedPreferencesHelper.getInstance(context).brushHeadPreference.setBrushHeadModelId(i)
        brushHeadDetailsListener.onSerialId(i)
    }

    private fun storeRingId(i: Int) {
        SharedPreferencesHelper.getInstance(context).brushHeadPreference.setBrushHeadRingId(i)
        brushHeadDetailsListener.onRingId(i)
    }

    private fun postLifeTimeUsage(listener: IntCallback?, i: Int) {
        mainHandler.post { listener!!.accept(i) }
    }

    companion object {
        /**
         * True only for a non-null serial with at least one character other than '0': "0000" gives
         * false, "0012" gives true, null gives false.
         */
        fun isValidSerial(serial: String?): Boolean {
            return serial?.any { it != '0'} == true
        }

        /**
         * Byte is signed, so bytes 0x80 to 0xFF count as negative; indices run from startIndex up
         * to but not including length, so 2 and 5 check indices 2, 3 and 4.
         */
        fun hasPositiveByte(
            arr: ByteArray,
            startIndex: Int,
            length: Int,
        ): Boolean {
            for (i in startIndex until length) {
                if (arr[i] > 0) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * The listener always gets the raw serial first; an invalid serial stores the NON_RFID ordinal
     * as model id and 0 as ring id instead of reading them.
     */
    private fun applySerialNumber(serialNumber: String) {
        brushHeadDetailsListener.onSerialNumber(serialNumber)
        if (isValidSerial(serialNumber)) {
            readModelId()
            readRingId()
            readLifeTimeLimit()
            logLifeTimeUsage()
        } else {
            val brushHeadPreference = SharedPreferencesHelper.getInstance(context).brushHeadPreference
            brushHeadPreference.setBrushHeadModelId(TuscanyConstants.BRUSH_HEAD_TYPES.NON_RFID.ordinal)
            brushHeadPreference.setBrushHeadRingId(0)
            brushHeadDetailsListener.onEnded()
        }
    }
}
