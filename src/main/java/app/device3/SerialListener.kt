/*
 * Single-method callback that receives a serial string; as a fun interface it can be passed as a
 * lambda.
 */
package app.device3

fun interface SerialListener {

    fun onSerial(serial: String)
}
