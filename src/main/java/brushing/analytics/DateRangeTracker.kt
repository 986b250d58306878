/*
 * Sends a changeDateRange event at most once per app foreground or background transition, using a
 * flag that the lifecycle callbacks re-arm.
 */
package brushing.analytics

import com.philips.cdp.ohc.tuscany.AppLifecycleObserver
import org.koin.java.KoinJavaComponent

open class DateRangeTracker : AppLifecycleObserver.AppStatusListener {

    private var canTrackDateChange = true
    /**
     * The lazy is first read in init, so Koin must already be able to supply an
     * AppLifecycleObserver when a tracker is constructed.
     */
    private val appLifecycleLazy: Lazy<AppLifecycleObserver> = KoinJavaComponent.inject(
        AppLifecycleObserver::class.java
    )
    private val appLifecycle get() = appLifecycleLazy.value

    init {
        appLifecycle.addListener(this)
    }

    /**
     * Later calls are dropped until onAppBackground or onAppForeground sets the flag back to true.
     */
    fun trackDateRangeChange() {
        if (canTrackDateChange) {
            canTrackDateChange = false
            BrushingAnalytics.trackAction(
                "sendData",
                "specialEvents",
                "changeDateRange"
            )
        }
    }

    override fun onAppBackground() {
        canTrackDateChange = true
    }

    override fun onAppForeground() {
        canTrackDateChange = true
    }
}
