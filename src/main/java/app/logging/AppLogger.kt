package app.logging

/**
 * Receives the notification and page events of the data-act and app-upgrade features, for the
 * app to track.
 */
interface AppLogger {
    /**
     * A notification shown to the user: its type, message, the response if the user gave one, and
     * extra details.
     */
    fun onNotificationEvent(type: String, message: String, response: String?, extraInfo: HashMap<String, Any>)

    /**
     * A page shown (eventName null) or an event on a page, with extra details.
     */
    fun onPageEvent(pageName: String, eventName: String?, extraInfo: HashMap<String, Any>)
}
