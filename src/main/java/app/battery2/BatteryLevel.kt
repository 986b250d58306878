package app.battery2

/**
 * Data structure for passing battery level information
 * to the bus.
 */
data class BatteryLevel(private val peripheralAddress: String, val batteryLevelPercentage: Int)
