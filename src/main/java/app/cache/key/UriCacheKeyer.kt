package app.cache.key

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

class UriCacheKeyer : CacheKeyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        // A resource URI can resolve differently per configuration, so each configuration gets its
        // own key.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Append a value derived from the current resource configuration to the key.
            "$data-${options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            data.toString()
        }
    }
}
