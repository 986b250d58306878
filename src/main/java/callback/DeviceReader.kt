/*
 * Declares device reads whose typed results, or errors, come back through a Callback listener
 * rather than a return value.
 */
package callback

interface DeviceReader : DataService {

    fun readFirmware2(listener: Callback<String>)

    fun readBattery(listener: Callback<Int>)

    fun readStatus(listener: Callback<Int>)

    fun readBlob(listener: Callback<ByteArray>)

    fun readRaw(listener: Callback<ByteArray>)

    fun readCount(listener: Callback<Int>)

    fun readLevel(listener: Callback<Int>)

}
