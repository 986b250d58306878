/*
 * Exposes the device SDK level, which is read once when the object is first used.
 */
package app.receiver

import android.os.Build

object BuildInfo {
    private val sdkVersion = Build.VERSION.SDK_INT

    fun getSdkVersion(): Int {
        return sdkVersion
    }
}
