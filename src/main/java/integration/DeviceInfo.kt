package integration

/**
 * A device the user chose in the data act, as handed back to the host app.
 */
data class DeviceInfo(
    val id: Int,
    val name: String,
    val isActive: Boolean,
    val isConnected: Boolean,
)
