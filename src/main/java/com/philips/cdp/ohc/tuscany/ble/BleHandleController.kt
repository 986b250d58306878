/*
 * Forwards device callbacks to the app's listeners: each ZalvoriaListener and SyncStateListener
 * event is logged and passed to the current HandleEventListener, and handle-state changes also
 * reach a HandleStateListener and, where IMU lock UI is supported, an ImuLockManager. Raw sensor
 * bytes are parsed only while the controller is active, and the SensorDataParser reports packets
 * and pressure back through an inner listener that forwards them to the device listener. The
 * ImuLockManager is built with this object as its sync listener, so its start and finish come back
 * as onSyncStarted and onSyncFinished. setActive gates both parsing and starting or stopping that
 * manager.
 */
package com.philips.cdp.ohc.tuscany.ble

import android.os.Handler
import android.os.Looper

import app.brushing2.BrushingAnalytics
import app.brushing2.HandleEventListener

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets
import com.philips.cdp.ohc.utility.log.TuscanyLog

import app.elvivik.support.CrashLogUtils
import app.elvivik.support.DeviceFeatureUtils

import app.brushing.sync.HandleInfoProvider
import app.brushing.sync.HandleStateListener
import app.brushing.sync.ImuLockManager
import app.brushing.sync.PressureReading
import app.brushing.sync.SyncStateListener

import zalvoria.device.ZalvoriaListener

/**
 * Handles devices interactions. This is an interface between the app and the device.
 */
internal open class BleHandleController(
    private val pressureFrequencyType: SensorDataParser.PressureFrequencyType,
) : ZalvoriaListener, SyncStateListener {

    /**
     * Both listeners are optional; while one is null its events are dropped.
     */
    private var handleStateListener: HandleStateListener? = null
    /**
     * Last handle state received; setActive(true) restarts IMU handling only once this is
     * non-null.
     */
    private var handleState: HandleState? = null
    private var deviceListener: HandleEventListener? = null
    /**
     * False until setActive(true); while false, sensor bytes are discarded and startImuIfNeeded
     * does nothing.
     */
    private var active = false

    /**
     * Passing this as the listener routes the manager's sync start and finish to onSyncStarted and
     * onSyncFinished below.
     */
    private val imuController = ImuLockManager(Handler(Looper.getMainLooper()), this)

    private val parserListener: SensorDataParser.Listener = object : SensorDataParser.Listener {
        override fun onRawSensorPacket(rawSensorPackets: RawSensorPackets) {
            deviceListener?.onRawSensorPackets(rawSensorPackets)
        }

        override fun onPressureReading(pressure: PressureReading?) {
            deviceListener?.onPressureChanged(pressure)
        }
    }

    private val sensorDataParser = SensorDataParser(parserListener, imuController)

    /**
     * Sync start is logged as the IMU lock and tells the device listener to start.
     */
    override fun onSyncStarted() {
        TuscanyLog.d("BLE", "******   IMU Locked  ****** ")
        CrashLogUtils.logLabeled("BLE", "IMU locked")

        deviceListener?.onStart()
    }

    override fun onHandleStateChanged(handleState: HandleState) {
        TuscanyLog.d("BLE", "Handle state changed:: $handleState")
        CrashLogUtils.logLabeled("BLE", "Handle state changed: $handleState")
        this.handleState = handleState

        if (handleState != null) {
            AnalyticsTracker.trackAction("sendData", "handleState", BrushingAnalytics.handleStateName(handleState))
            // IMU handling needs both a connected device and IMU lock UI support; startImuIfNeeded
            // runs first so a manager that should be running is started before it receives the
            // state.
            if (UtilityAppContext.getDeviceManager().device != null &&
                FeatureProvider.getInstance().onBoardedHandleFeature.isIMULockUISupported
            ) {
                startImuIfNeeded()
                imuController.onHandleStateChanged(handleState)
            }
            // Both listeners hear every state change, whether or not IMU handling ran.
            deviceListener?.onHandleStateChanged(handleState)
            handleStateListener?.onHandleStateChanged(handleState)
        }
    }

    override fun onIntensityChanged(intensity: Int) {
        TuscanyLog.d("BLE", "Intensity Change:: $intensity")
        deviceListener?.onIntensityChanged(intensity)
    }

    override fun onRoutineLengthChanged(routineLength: Int) {
        TuscanyLog.d("SessionManager", "Routine Length:: $routineLength")
        CrashLogUtils.logLabeled("BLE", "Routine Length: $routineLength")
        deviceListener?.onRoutineLengthChanged(routineLength)
    }

    /**
     * Bytes, possibly null, are passed unchanged to the parser, only while active.
     */
    override fun onSensorDataReceived(data: ByteArray?) {
        if (active) {
            sensorDataParser.parse(data)
        }
    }

    override fun onRoutineNumberChanged(routineNumber: Int) {
        TuscanyLog.d("BLE", "Routine Number:: $routineNumber")
        deviceListener?.onRoutineNumberChanged(routineNumber)
    }

    override fun onBrushingTimeChanged(brushingTime: Int) {
        TuscanyLog.d("BLE", "Brushing Time:: $brushingTime")
        // Buffered pressure packets are flushed only in on-change pressure mode and only for a
        // positive time, before the device listener sees it; a time of 0 flushes nothing.
        if (pressureFrequencyType == SensorDataParser.PressureFrequencyType.PRESSURE_FREQUENCY_ON_CHANGE) {
            if (brushingTime > 0) {
                sensorDataParser.flushPressurePackets()
            }
        }
        deviceListener?.onBrushingTimeChanged(brushingTime)
    }

    override fun onSyncFinished() {
        TuscanyLog.d("BLE", "**********   IMU UnLocked  ****** ")
        deviceListener?.onImuUnlocked()
    }

    override fun onSessionIdChanged(sessionId: Int) {
        deviceListener?.onSessionIdChanged(sessionId)
    }

    /**
     * The flag is set before the IMU check so startImuIfNeeded sees the new value; devices without
     * IMU support only toggle parsing.
     */
    fun setActive(activate: Boolean) {
        active = activate
        if (DeviceFeatureUtils.isImuSupported()) {
            if (!active) imuController.stop()
            else {
                handleState?.let {
                    startImuIfNeeded()
                }
            }
        }
    }

    fun setDeviceListener(deviceListener: HandleEventListener?) {
        this.deviceListener = deviceListener
    }

    open fun setHandleInfoProvider(handleInfoProvider: HandleInfoProvider) {
        imuController.setHandleInfoProvider(handleInfoProvider)
    }

    fun setHandleStateListener(handleStateListener: HandleStateListener?) {
        this.handleStateListener = handleStateListener
    }

    /**
     * The running check keeps repeated state changes from starting the manager twice.
     */
    private fun startImuIfNeeded() {
        if (active && !imuController.isRunning()) {
            imuController.start()
        }
    }
}
