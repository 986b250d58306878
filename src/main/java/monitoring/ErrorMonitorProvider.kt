package monitoring

/**
 * Where the streak engine reports database failures; nothing is reported while no monitor is set.
 */
object ErrorMonitorProvider {

    var monitor: ErrorMonitor? = null

    interface ErrorMonitor {
        fun onFailure()
    }
}
