/*
 * Builds WindowMetrics from a WindowManager's current window metrics, so bounds and density both
 * come from the same service. WindowMetricsProvider.selectProvider returns it on UPSIDE_DOWN_CAKE
 * and later.
 */
package window.density

import android.content.Context
import android.view.WindowManager
import androidx.window.layout.WindowMetrics

object Api30WindowMetricsProvider : WindowMetricsProvider {
    override fun createWindowMetrics(
        context: Context,
        densityCompatHelper: DensityCompatHelper,
    ): WindowMetrics {
        // A UI context, such as an activity, uses its own WindowManager, and any other context
        // uses the application context's manager.
        val windowManager =
            if (context.isUiContext) {
                context.getSystemService(WindowManager::class.java)
            } else {
                context.applicationContext.getSystemService(WindowManager::class.java)
            }
        return WindowMetrics(
            windowManager.currentWindowMetrics.bounds,
            windowManager.currentWindowMetrics.density,
        )
    }
}
