/*
 * Binds nullable Long, Boolean or String parameters by index.
 */
package app.db.driver

interface SqlPreparedStatement {
  fun bindLong(index: Int, long: Long?)

  fun bindBoolean(index: Int, boolean: Boolean?)

  fun bindString(index: Int, string: String?)
}
