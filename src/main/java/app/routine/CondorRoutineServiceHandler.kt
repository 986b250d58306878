/*
 * Adapts a routine-status port to the intensity and event-source interfaces. Registering a
 * listener enables port notifications, and each notification is diffed field by field against the
 * previous one, so only changed, non-null fields reach the listener. Session ID reads and
 * intensity writes use the same port and route results to the caller's callback. lastProperties is
 * the only state kept between notifications.
 */
package app.routine

import app.device2.readInteger
import app.ble.BleLogger
import callback.Callback
import callback.IntensityController
import callback.ResultListener
import com.philips.cdp.ohc.condor.services.routinestatus.RoutineStatusPort
import com.philips.cdp.ohc.condor.services.routinestatus.RoutineStatusPortProperties
import com.philips.connectivity.condor.core.request.Error
import condor.ble.reportDeviceRequestError
import condor.ble.reportError
import condor.ble.reportRequestError
import zalvoria.device.ZalvoriaEventSource
import zalvoria.device.ZalvoriaListener

class CondorRoutineServiceHandler(private val routineStatusPort: RoutineStatusPort)
	: IntensityController, ZalvoriaEventSource {

	/**
	 * Null until the first notification, so every non-null field in that first notification is
	 * reported as changed.
	 */
	private var lastProperties: RoutineStatusPortProperties? = null
	private var routineListener: ZalvoriaListener? = null

	override fun registerListener(listener: ZalvoriaListener) {
		BleLogger.logInfo("BLE_CONDOR", "RoutineServiceHandler: enableAllNotification")
		routineListener = listener
		// The lambda captures this listener, so notifications go to the listener passed in here.
		routineStatusPort.enableNotifications { properties ->
			onRoutineStatusChanged(this, listener, properties)
		}
	}

	override fun readSessionId(sessionIdListener: Callback<Int>) {
		BleLogger.logInfo("BLE_CONDOR", "readCurrentSessionId")
		routineStatusPort.readProperties({ properties ->
			onSessionIdRead(sessionIdListener, properties)
		}, { error ->
			onSessionIdError(sessionIdListener, error)
		})
	}

	override fun writeIntensity(intensity: ByteArray, writeListener: ResultListener) {
		BleLogger.logInfo("BLE_CONDOR", "writeIntensity")
		// Only intensity is set here; every other field keeps the value a new
		// RoutineStatusPortProperties starts with.
		val properties = RoutineStatusPortProperties().apply {
			this.intensity = intensity.readInteger(17)
		}

		routineStatusPort.writeProperties(properties, {
			onIntensityWriteSuccess(writeListener)
		}, { error ->
			onIntensityWriteError(writeListener, error)
		})
	}

	override fun stopSession2() {
		// Only stops notifications; lastProperties is kept, so after a new registration, fields
		// equal to the last values seen are not reported again.
		routineStatusPort.disableNotifications()
	}


	private fun notifyChanges(newProperties: RoutineStatusPortProperties, listener: ZalvoriaListener) {
		// A null field is skipped, but the next notification's fields are still compared with it:
		// if routineLength goes 30, then null, then 30, the last step compares 30 with null and
		// fires again.
		newProperties.routineLength?.toInt()?.also { routineLength ->
			if (lastProperties?.routineLength != newProperties.routineLength) {
				BleLogger.logInfo("BLE_CONDOR", "CondorRoutineServiceHandler: notifyChanges routineLength: ${newProperties.routineLength}")
				listener.onRoutineLengthChanged(routineLength)
			}
		}

		newProperties.routineNumber?.toInt()?.also { routineNumber ->
			if (lastProperties?.routineNumber != newProperties.routineNumber) {
				BleLogger.logInfo("BLE_CONDOR", "CondorRoutineServiceHandler: notifyChanges routineNumber: ${newProperties.routineNumber}")
				listener.onRoutineNumberChanged(routineNumber)
			}
		}

		newProperties.brushingTime?.toInt()?.also { brushingTime ->
			if (lastProperties?.brushingTime != newProperties.brushingTime) {
				BleLogger.logInfo("BLE_CONDOR", "CondorRoutineServiceHandler: notifyChanges brushingTime: ${newProperties.brushingTime} listener: $listener")
				listener.onBrushingTimeChanged(brushingTime)
			}
		}

		newProperties.intensity?.toInt()?.also { intensity ->
			if (lastProperties?.intensity != newProperties.intensity) {
				BleLogger.logInfo("BLE_CONDOR", "CondorRoutineServiceHandler: notifyChanges .intensity: ${newProperties.intensity}")
				listener.onIntensityChanged(intensity)
			}
		}

		newProperties.sessionId?.toInt()?.also { sessionId ->
			if (lastProperties?.sessionId != newProperties.sessionId) {
				BleLogger.logInfo("BLE_CONDOR", "CondorRoutineServiceHandler: notifyChanges .sessionId: ${newProperties.sessionId}")
				listener.onSessionIdChanged(sessionId)
			}
		}

		// Stored only after all comparisons above; the whole object is replaced, including its
		// null fields.
		lastProperties = newProperties
	}

	private fun onRoutineStatusChanged(handler: CondorRoutineServiceHandler, listener:ZalvoriaListener, properties: RoutineStatusPortProperties) {
		BleLogger.logInfo("BLE_CONDOR", "CondorRoutineServiceHandler: onNotify(): $properties")
		handler.notifyChanges(properties, listener)
	}

	private fun onSessionIdRead(sessionIdListener: Callback<Int>, properties: RoutineStatusPortProperties) {
		val sessionId = properties.sessionId
		if (sessionId != null) {
			val id = sessionId.toInt()
			BleLogger.logInfo("BLE_CONDOR", "readCurrentSessionId, ID:$id")
			sessionIdListener.onSuccess(id)
		} else {
			// Reached when the read succeeds but carries no session ID; the caller gets an error,
			// not a default value.
			sessionIdListener.reportError(message = "readCurrentSessionId is null")
		}
	}

	private fun onSessionIdError(sessionIdListener: Callback<Int>, error: Error) {
		// Failures of the read request itself use reportRequestError, apart from the null-value
		// case above.
		sessionIdListener.reportRequestError(error)
	}

	private fun onIntensityWriteError(writeListener: ResultListener, error: Error) {
		BleLogger.logInfo("BLE_CONDOR", "writeIntensity: Failed")
		writeListener.reportDeviceRequestError(error)
	}

	private fun onIntensityWriteSuccess(writeListener: ResultListener) {
		BleLogger.logInfo("BLE_CONDOR", "writeIntensity: Success")
		writeListener.onSuccess()
	}

}
