/*
 * Global holder for one ConsentListener. Setting it replaces any earlier listener, and null turns
 * notification off.
 */
package app.consent4

object ConsentListenerHolder {
    var listener: ConsentListener? = null
}
