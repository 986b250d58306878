/*
 * Declares callbacks for changes in handle state, session id, brushing time, routine number and
 * length, intensity, and incoming sensor bytes, which may be null.
 */
package zalvoria.device

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState

/**
 * Receives Zalvoria handle events
 *
 */

interface ZalvoriaListener {
    fun onHandleStateChanged(handleState: HandleState)
    fun onSessionIdChanged(sessionId: Int)
    fun onBrushingTimeChanged(brushingTime: Int)
    fun onRoutineNumberChanged(routineNumber: Int)
    fun onRoutineLengthChanged(routineLength: Int)
    fun onIntensityChanged(intensity: Int)
    fun onSensorDataReceived(sensorData: ByteArray?)
}
