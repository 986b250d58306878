/*
 * Device contract extending DataService: listeners subscribe to integer mode, progress, timer and
 * battery values and to string serials, sessions start and stop, and a nullable serial listener
 * can be set.
 */
package app.device3

import callback.Callback
import callback.DataService

interface DeviceController : DataService {

    fun subscribeToMode(listener: Callback<Int>)
    fun subscribeToProgress(listener: Callback<Int>)
    fun subscribeToSerial(listener: Callback<String>)

    fun startSession()
    fun stopSession()

    fun setSerialListener(listener: SerialListener?)

    fun subscribeToTimer(listener: Callback<Int>)
    fun subscribeToBatteryLevel(listener: Callback<Int>)
}
