/*
 * Single callback, onSessionReady, which takes no arguments and returns nothing.
 */
package session.data

interface SessionCompleteListener {
    fun onSessionReady()
}
