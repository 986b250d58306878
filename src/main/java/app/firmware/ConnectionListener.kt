/*
 * A single-method callback that is told whether a device connection is now up or down.
 */
package app.firmware

internal fun interface ConnectionListener {

    fun onConnectionChanged(connected: Boolean)
}
