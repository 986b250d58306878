/*
 * Declares typed reads and writes addressed by a file name and a key. getInt2 defaults to -1 and
 * getBoolean2 to false when callers omit the default.
 */
package storage2

interface KeyValueStore {
    fun setBoolean(file: String, keyEntry: String, value: Boolean)
    fun getString3(file: String, keyEntry: String, defaultValue: String = ""): String
    fun getLong2(file: String, keyEntry: String, defaultValue: Long): Long
    fun clearFile(file: String, mode: Int)
    fun contains2(file: String, keyEntry: String): Boolean
    fun getNullableString(file: String, keyEntry: String, defaultValue: String?): String?
    fun getInt2(file: String, keyEntry: String, defaultValue: Int = -1): Int
    fun setLong(file: String, keyEntry: String, value: Long)
    fun setString(file: String, keyEntry: String, value: String?)
    fun getBoolean2(file: String, keyEntry: String, defaultValue: Boolean = false): Boolean
}
