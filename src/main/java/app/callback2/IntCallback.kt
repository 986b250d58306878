package app.callback2

/**
 * Single-method callback that receives one Int.
 */
interface IntCallback {

    fun accept(value: Int)
}
