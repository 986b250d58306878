/*
 * Runs SQL with a parameter count and an optional binder applied to a SqlPreparedStatement;
 * executeQuery hands a SqlCursor to the mapper and returns the mapper's QueryResult. Also manages
 * transactions and notifies listeners by key.
 */
package app.db.driver

import app.cash.sqldelight.Transacter
import java.io.Closeable

interface SqlDriver : Closeable {
  fun execute(
    identifier: Int?,
    sql: String,
    parameters: Int,
    binders: ((SqlPreparedStatement.() -> Unit))? = null,
  ): QueryResult<Long>

  fun <R> executeQuery(
    identifier: Int?,
    sql: String,
    mapper: (SqlCursor) -> QueryResult<R>,
    parameters: Int,
    binders: ((SqlPreparedStatement.() -> Unit))?,
  ): QueryResult<R>

  fun newTransaction(): QueryResult<Transacter.Transaction>

  fun currentTransaction(): Transacter.Transaction?

  fun notifyListeners(vararg queryKeys: String)
}
