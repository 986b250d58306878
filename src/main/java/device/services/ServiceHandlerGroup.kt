/*
 * Registers one listener with the sensor, routine and zalvoria handlers, in that order, and stops
 * all three sessions together, so callers handle a single event source.
 */
package device.services

import app.routine.CondorRoutineServiceHandler
import app.sensor.BleSensorStream
import app.pridevan.ZalvoriaServiceHandler
import zalvoria.device.ZalvoriaEventSource
import zalvoria.device.ZalvoriaListener

/**
 * Fans one ZalvoriaEventSource out to three handlers.
 */
class ServiceHandlerGroup internal constructor(
    private val zalvoriaServiceHandler: ZalvoriaServiceHandler,
    private val routineServiceHandler: CondorRoutineServiceHandler,
    private val sensorServiceHandler: BleSensorStream
) : ZalvoriaEventSource {

    override fun registerListener(listener: ZalvoriaListener) {
        // The same listener instance is registered with each of the three handlers.
        sensorServiceHandler.registerListener(listener)
        routineServiceHandler.registerListener(listener)
        zalvoriaServiceHandler.registerListener(listener)
    }

    /**
     * Stops in the reverse of registration order: zalvoria, routine, then sensor.
     */
    override fun stopSession2() {
        // If one stop throws, the handlers after it are not stopped.
        zalvoriaServiceHandler.stopSession2()
        routineServiceHandler.stopSession2()
        sensorServiceHandler.stopSession2()
    }
}
