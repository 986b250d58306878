package app.device3

/**
 * Receives a device serial string once registered through DeviceController.setSerialListener.
 */
interface SerialListener {

    fun onSerial(serial: String)
}
