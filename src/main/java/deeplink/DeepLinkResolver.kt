/*
 * Lets a registered class choose the fragment class at runtime.
 */
package deeplink

import android.content.Context
import android.os.Bundle

interface DeepLinkResolver {
    fun resolveFragmentClassName(context: Context, bundle: Bundle) : String
}
