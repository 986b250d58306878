/*
 * Statement contract read through step() calls and per-index column getters; the only default,
 * getBoolean, treats any nonzero long as true, so 2 gives true and 0 false.
 */
package sqlite

import java.io.IOException

interface SqliteStatement : AutoCloseable {
    fun step(): Boolean

    fun reset()

    fun getColumnCount(): Int

    fun getLong(index: Int): Long

    fun getText(index: Int): String?

    fun getBoolean(index: Int): Boolean = getLong(index) != 0L

    fun isNull(index: Int): Boolean

    fun getColumnName(index: Int): String?

    @Throws(IOException::class)
    override fun close()
}
