/*
 * Holds string-keyed values of any non-null type in a map that keeps insertion order.
 */
package store.properties

class PropertyStore {

        private val properties: MutableMap<String, Any> = LinkedHashMap<String,Any>()

    }
