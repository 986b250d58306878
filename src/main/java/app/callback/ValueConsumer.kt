/*
 * A single-method callback that receives one value of type T, so a Kotlin lambda can be passed
 * where it is expected.
 */
package app.callback

public fun interface ValueConsumer<T> {
    public fun accept(t: T)
}
