/*
 * Helpers over the sqlite interfaces: run SQL once, and turn an error code into an exception.
 */
package sqlite

import android.database.SQLException

/**
 * Steps once and ignores the Boolean result, so it suits SQL run for its effect; use closes the
 * statement even when step throws.
 */
fun SqliteConnection.execute(sql: String) {
    prepare(sql).use { statement ->
        statement.step()
    }
}

/**
 * Returns Nothing, so it always throws; code 5 with a null message gives "Error code: 5".
 */
fun throwSqlError(errorCode: Int, errorMsg: String?): Nothing {
    val msg = buildString {
        append("Error code: $errorCode")
        if (errorMsg != null) {
            append(", message: $errorMsg")
        }
    }
    throw SQLException(msg)
}
