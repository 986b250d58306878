/*
 * Receiver contract through which TagEventRegistry hands over each dispatched TagEvent.
 */
package app.tagging

interface TagEventDelegate {
    fun onTagEvent(tagEvent: TagEvent)
}
