/*
 * Declares three string reads, each delivering its value through a Callback listener.
 */
package callback

interface StringReader : DataService {

    fun readName(listener: Callback<String>)

    fun readSerial(listener: Callback<String>)

    fun readModel(listener: Callback<String>)

}
