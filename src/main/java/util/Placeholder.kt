/*
 * Offers a single function, noop, whose body is empty.
 */
package util

object Placeholder {

    fun noop() {
    }
}
