/*
 * String key-value storage whose clear and boolean helpers are built from get, put, remove and
 * getKeys.
 */
package com.philips.connectivity.bluetooth.api

interface KeyValueStore {
    fun get(
        key: String,
        defaultValue: String?
    ): String?

    fun put(key: String, value: String)

    fun remove(key: String)

    fun getKeys(): List<String>

    fun clear() {
        getKeys().forEach { remove(it) }
    }

    fun putBoolean(key: String, value: Boolean) {
        put(key, if (value) "true" else "false")
    }

    /**
     * Returns null for a missing key, and false for any stored text other than "true".
     */
    fun getBoolean(key: String): Boolean? = get(key, null)?.equals("true")
}
