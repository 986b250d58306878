package sdk

/**
 * Settings the application hands to SdkInitializer when it starts.
 */
data class SdkConfig(
    val isDebug: Boolean = false
)
