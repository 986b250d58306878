/*
 * Growable buffer for sensor items. Its list is created on the first add and set to null on clear,
 * and raw packets with negative Z acceleration are counted as they arrive.
 */
package sync.session

import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets
import com.philips.cdp.ohc.utility.log.TuscanyLog

open class SensorDataBuffer<T> {
    var negativeZCount = 0
        private set
    var items: MutableList<T>? = null
        private set

    fun addItem(data: T) {
        if (items == null) {
            items = ArrayList()
        }

        if (data is RawSensorPackets && data.sensorData.accZ < 0) {
            negativeZCount++
        }

        items!!.add(data)
        TuscanyLog.v("Buffer", "Add data to tuscany buffer. Buffer size : " + items!!.size)
    }

    fun clear() {
        negativeZCount = 0
        items = null
        TuscanyLog.v("Buffer", "Tuscany buffer. cleared")
    }

    /**
     * True when no list exists or the list is empty.
     */
    val isEmpty: Boolean
        get() = items?.isEmpty() ?: true
}
