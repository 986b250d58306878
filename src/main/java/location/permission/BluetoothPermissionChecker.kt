/*
 * Both checks delegate to BluetoothPermissionHelper.isGranted, so they always agree.
 */
package location.permission

import android.content.Context

object BluetoothPermissionChecker {

    fun isGranted(context: Context): Boolean =
        BluetoothPermissionHelper.isGranted(context)

    fun hasPermission(context: Context): Boolean =
        BluetoothPermissionHelper.isGranted(context)

}
