/*
 * Holds two concurrent string-keyed maps, values and attributes, alongside an empty companion.
 */
package storage

import java.util.concurrent.ConcurrentHashMap

class ObjectStore {
    companion object

    private val values = ConcurrentHashMap<String, Any>()
    private val attributes = ConcurrentHashMap<String, Any>()
}
