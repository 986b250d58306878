package os.sdkversion

import android.os.ext.SdkExtensions

/**
 * Utility class to handle fetching the extension version
 */
object ExtensionVersionProvider {
    fun getExtensionVersion(): Int = VersionHolder.extensionVersion()

    private object VersionHolder {
        // The nested object is initialized on the first call, so SdkExtensions is only reached
        // then.
        fun extensionVersion(): Int = SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
    }
}
