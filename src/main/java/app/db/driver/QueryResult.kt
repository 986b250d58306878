/*
 * Wraps a driver result in Value, its only case; Unit is shared.
 */
package app.db.driver

sealed interface QueryResult<out T> {
  val value: T

  @JvmInline
  value class Value<out T>(override val value: T) : QueryResult<T>

  companion object {
    val Unit: Value<kotlin.Unit> = Value(kotlin.Unit)
  }
}
