package app.strings

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

/**
 * The app's events and performance traces, over Firebase Analytics and Firebase Performance.
 * Events are dropped until init has been called. A trace runs from startTrace to stopTrace under
 * the same name; a second start of a running trace is ignored.
 */
object Analytics2 {

    enum class TraceResult {
        SUCCESS,
        FAILURE
    }

    private const val RESULT_ATTRIBUTE = "result"

    private var appContext: Context? = null
    private val traces = HashMap<String, Trace>()

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun logEvent(name: String) {
        log(name, null)
    }

    /**
     * Logs the event with one numeric parameter.
     */
    @JvmStatic
    fun logEvent(name: String, parameter: String, value: Int) {
        log(name, Bundle().apply { putLong(parameter, value.toLong()) })
    }

    @JvmStatic
    fun trackEvent(name: String) {
        logEvent(name)
    }

    @JvmStatic
    fun trackEvent(name: String, parameter: String, value: Int) {
        logEvent(name, parameter, value)
    }

    @JvmStatic
    @Synchronized
    fun startTrace(name: String) {
        if (traces.containsKey(name)) return
        val trace = FirebasePerformance.getInstance().newTrace(name)
        trace.start()
        traces[name] = trace
    }

    /**
     * Stops the trace; false when no trace of that name was running.
     */
    @JvmStatic
    @Synchronized
    fun stopTrace(name: String): Boolean {
        val trace = traces.remove(name) ?: return false
        trace.stop()
        return true
    }

    /**
     * Stops the trace with its result recorded on it; false when no trace of that name was
     * running.
     */
    @JvmStatic
    @Synchronized
    fun stopTrace(name: String, result: TraceResult): Boolean {
        traces[name]?.putAttribute(RESULT_ATTRIBUTE, result.name)
        return stopTrace(name)
    }

    @JvmStatic
    fun trackStart(name: String) {
        startTrace(name)
    }

    @JvmStatic
    fun trackStop(name: String): Boolean = stopTrace(name)

    /**
     * Turns analytics and performance collection on or off as the stored Firebase consent says.
     */
    @JvmStatic
    fun applyConsents(context: Context) {
        val consent = SharedPreferencesHelper.getInstance(context).consentPreference.firebaseConsent
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(consent)
        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = consent
    }

    @JvmStatic
    fun applyConsentSettings(context: Context) {
        applyConsents(context)
    }

    private fun log(name: String, parameters: Bundle?) {
        val context = appContext ?: return
        FirebaseAnalytics.getInstance(context).logEvent(name, parameters)
    }
}
