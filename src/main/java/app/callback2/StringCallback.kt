/*
 * Callback interface that receives a String value which may be null.
 */
package app.callback2

interface StringCallback {

    fun accept(value: String?)
}
