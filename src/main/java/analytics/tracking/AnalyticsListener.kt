/*
 * Callback for when analytics is ready; the reset callback has an empty default, so overriding it
 * is optional.
 */
package analytics.tracking

interface AnalyticsListener {
    fun onAnalyticsReady()
    fun onAnalyticsReset() { /**  no - ops */ }
}
