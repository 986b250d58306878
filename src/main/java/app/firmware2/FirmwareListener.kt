package app.firmware2

/**
 * Told when the firmware updater has its firmware port and can take an upload.
 */
fun interface FirmwareListener {
    fun onReady()
}
