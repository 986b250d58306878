package app.cache.key

import coil.request.Options
import java.io.File

/**
 * Generates the Key for a File in the cache.
 *
 * @param addLastModifiedToFileCacheKey An boolean flag which determines if last modified property should be added to the cache key value.
 */
class FileCacheKeyer(
    private val addLastModifiedToFileCacheKey: Boolean,
) : CacheKeyer<File> {

    override fun key(data: File, options: Options): String {
        // With the flag on, changing a file changes its key, so stale entries are not reused.
        return if (addLastModifiedToFileCacheKey) {
            // A missing file has lastModified 0, giving a key such as "/a.png:0".
            data.path + ":" + data.lastModified()
        } else {
            data.path
        }
    }
}
