/*
 * Holds the event-name strings that AnalyticsTracker2 passes as the first argument to trackEvent.
 */
package analytics.tracking

object AnalyticsEvents {
    val screenEvent = "Screen"
    val errorEvent = "Error"
    val filterEvent = "Filter Applied"
    val exitEvent = "Exit"
    val notificationEvent = "Notification Responded"
    val layoutChangedEvent = "Products Layout Changed"
}
