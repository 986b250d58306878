/*
 * Chooses a density helper by platform level: Api34DensityCompatHelper on UPSIDE_DOWN_CAKE or
 * later, otherwise LegacyDensityCompatHelper.
 */
package window.density

import android.os.Build

interface DensityCompatHelper {
    companion object DensityCompatHelperFactory {
        fun selectHelper(): DensityCompatHelper {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return Api34DensityCompatHelper
            }

            return LegacyDensityCompatHelper
        }
    }
}
