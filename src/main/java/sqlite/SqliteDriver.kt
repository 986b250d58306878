/*
 * Opens connections by file name; write-ahead logging is reported off unless overridden.
 */
package sqlite

interface SqliteDriver {
    fun open(fileName: String): SqliteConnection

    fun usesWriteAheadLogging(): Boolean = false
}
