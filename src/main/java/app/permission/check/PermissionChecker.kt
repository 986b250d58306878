/*
 * Checks one runtime permission against the app context from ContextProvider. When the permission
 * is missing, it logs an error and dispatches a missing-permission tag event before returning
 * false.
 */
package app.permission.check

import android.content.pm.PackageManager
import com.philips.connectivity.android.common.ContextProvider
import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent
import app.tagging.TagEventRegistry
import logging2.Logger

object PermissionChecker {
@JvmStatic
fun hasPermission(componentName: String, className: String, permission: String): Boolean {
    if (ContextProvider.context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        val status = "Missing permission [$permission]"
        Logger.error(
            componentName, className, status
        )
        // Enum valueOf throws IllegalArgumentException if componentName is not a TagEventComponent
        // constant name; the error has already been logged by then.
        TagEventRegistry.dispatch(
            TagEventComponent.valueOf(componentName),
            className, TagEventCode.MISSING_PERMISSION,
            mapOf("ERROR_MESSAGE" to status)
        )
        return false
    }
    return true
}
}
