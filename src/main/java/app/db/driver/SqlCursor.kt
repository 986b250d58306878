/*
 * Reads nullable typed columns by index; next returns a wrapped Boolean.
 */
package app.db.driver

interface SqlCursor {
  fun getString(index: Int): String?

  fun getLong(index: Int): Long?

  fun getBoolean(index: Int): Boolean?

  operator fun next(): QueryResult<Boolean>
}
