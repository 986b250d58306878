/*
 * Checks whether one installed package, looked up by name, has a version code above a fixed
 * threshold; a missing package logs the exception and yields false.
 */
package app.dart

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.philips.cdp.ohc.utility.log.TuscanyLog

object AmazonAppChecker {

    @JvmStatic
    fun isAmazonAppVersionNewer(context: Context): Boolean {
        try {
            val versionCode = context.packageManager
                .getPackageInfoCompat("com.amazon.dee.app", 0)
                .longVersionCode
            // Strictly greater, so a version code equal to the threshold is not newer.
            return (versionCode > 866607211L)
        } catch (e: PackageManager.NameNotFoundException) {
            TuscanyLog.printStackTrace(e)
        }

        return false
    }

    private fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        else
            @Suppress("DEPRECATION")
            getPackageInfo(packageName, flags)

}
