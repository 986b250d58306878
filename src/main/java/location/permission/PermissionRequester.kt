/*
 * Base class for permission flows. createPermissionLauncher registers a multi-permission request
 * whose callback ignores the returned grant map. It hands control to the subclass's
 * onPermissionResult, which re-reads the status itself. openAppSettings opens this app's system
 * details page.
 */
package location.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

internal abstract class PermissionRequester {
    fun createPermissionLauncher(fragment: Fragment): ActivityResultLauncher<Array<String>> {
        // AndroidX requires this registration before the fragment reaches STARTED, so call it
        // during fragment setup.
        return fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionResult(fragment)
        }
    }

    fun openAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI points the settings screen at this app.
            data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivity(intent)
    }

    abstract fun onPermissionResult(fragment: Fragment)
}
