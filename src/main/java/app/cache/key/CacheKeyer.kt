package app.cache.key

import coil.request.Options

/**
 * Computes the string used as the cache key for a piece of data.
 */
fun interface CacheKeyer<T : Any> {
    /**
     * Data that must be cached separately has to map to different strings.
     */
    fun key(data: T, options: Options): String
}
