/*
 * Single callback, onSessionError, which carries no arguments or error detail.
 */
package session.data

interface SessionErrorListener {
    fun onSessionError()
}
