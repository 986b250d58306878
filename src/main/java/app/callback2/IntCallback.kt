/*
 * Single-method interface that receives an Int value, so a Kotlin lambda can stand in for it.
 */
package app.callback2

fun interface IntCallback {

    fun accept(value: Int)
}
