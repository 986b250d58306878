/*
 * Builds WindowMetrics from the given context's WindowManager bounds.
 * WindowMetricsProvider.selectProvider returns this provider below UPSIDE_DOWN_CAKE.
 */
package window.density

import android.content.Context
import android.view.WindowManager
import androidx.window.layout.WindowMetrics

object LegacyWindowMetricsProvider : WindowMetricsProvider {
    override fun createWindowMetrics(
        context: Context,
        densityCompatHelper: DensityCompatHelper,
    ): WindowMetrics {
        val windowManager = context.getSystemService(WindowManager::class.java)
        // Density comes from the context's resources, not from the window metrics.
        val density = context.resources.displayMetrics.density
        return WindowMetrics(windowManager.currentWindowMetrics.bounds, density)
    }
}
