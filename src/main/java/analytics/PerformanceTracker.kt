package analytics

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

/**
 * Timed performance traces over Firebase Performance. A trace runs from startTrace to stopTrace
 * under the same name; attributes can be put on it while it runs, and its result is recorded when
 * it stops. Calls for a trace that is not running are ignored.
 */
object PerformanceTracker {

    enum class Result {
        SUCCESS,
        FAILURE
    }

    private const val RESULT_ATTRIBUTE = "result"

    private val traces = HashMap<String, Trace>()

    @Synchronized
    fun startTrace(name: String) {
        if (traces.containsKey(name)) return
        val trace = FirebasePerformance.getInstance().newTrace(name)
        trace.start()
        traces[name] = trace
    }

    @Synchronized
    fun putAttribute(name: String, param: AnalyticsParam) {
        val value = param.value ?: return
        traces[name]?.putAttribute(param.name, value)
    }

    @Synchronized
    fun stopTrace(name: String, result: Result) {
        val trace = traces.remove(name) ?: return
        trace.putAttribute(RESULT_ATTRIBUTE, result.name)
        trace.stop()
    }
}
