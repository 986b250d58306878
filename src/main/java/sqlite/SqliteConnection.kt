/*
 * Connection contract: compiles SQL into statements and must be closed when done.
 */
package sqlite

interface SqliteConnection : AutoCloseable {
    fun prepare(sql: String): SqliteStatement

    /**
     * The default throws NotImplementedError, so call it only on implementations that override it.
     */
    fun inTransaction2(): Boolean = throw NotImplementedError("$this does not implement inTransaction().")

    override fun close()
}
