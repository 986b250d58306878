package logging

import app.logging.LoggerRegistry

/**
 * Log of the shared backend module: each message goes, as a debug message under its tag, to every
 * logger registered with LoggerRegistry; with none registered it is dropped.
 */
object AppLogger {
    fun log(tag: String, message: String) {
        LoggerRegistry.getDelegates().forEach { it.debug(tag, message) }
    }

    fun d(tag: String, message: String) {
        log(tag, message)
    }

    fun debug(tag: String, message: String) {
        log(tag, message)
    }

    /** Records a page shown in the named app, as a debug message under the app's name. */
    fun trackPage(appName: String, pageName: String) {
        log(appName, pageName)
    }

    /** Hands an event to the host's logger as an event on no page; without a logger it is dropped. */
    fun logEvent(logger: app.logging.AppLogger?, event: String) {
        logger?.onPageEvent("", event, HashMap())
    }

    /** Hands a page view to the host's logger; without a logger it is dropped. */
    fun log(logger: app.logging.AppLogger?, pageName: String) {
        logger?.onPageEvent(pageName, null, HashMap())
    }

    /** Hands an event on a page to the host's logger; without a logger it is dropped. */
    fun log(logger: app.logging.AppLogger?, pageName: String, event: String) {
        logger?.onPageEvent(pageName, event, HashMap())
    }

    /**
     * Hands a notification to the host's logger: its type (linkName), its message (eventName1)
     * and the user's answer (eventName2) when there is one.
     */
    fun impressionOfConversionItem(
        tracker: app.logging.AppLogger?,
        linkName: String,
        eventName1: String,
        eventName2: String? = null,
    ) {
        tracker?.onNotificationEvent(linkName, eventName1, eventName2, HashMap())
    }
}
