package scan

/**
 * Turns a scan profile's raw mode value into the level its users read. The profiles give the
 * value as it is meant to be used, so it passes through unchanged; the peripheral reads it as the
 * seconds to wait before reconnecting.
 */
object ScanModes {

    fun toSignalLevel(scanMode: Int): Int = scanMode
}
