/*
 * Chooses how WindowMetrics are built: selectProvider returns Api30WindowMetricsProvider on
 * UPSIDE_DOWN_CAKE or later, otherwise LegacyWindowMetricsProvider, and callers then call
 * createWindowMetrics.
 */
package window.density

import android.content.Context
import android.os.Build
import androidx.window.layout.WindowMetrics

interface WindowMetricsProvider {

    companion object WindowMetricsProviderFactory {
        fun selectProvider(): WindowMetricsProvider {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return Api30WindowMetricsProvider
            }

            return LegacyWindowMetricsProvider
        }
    }

    fun createWindowMetrics(context: Context, densityCompatHelper: DensityCompatHelper): WindowMetrics
}
