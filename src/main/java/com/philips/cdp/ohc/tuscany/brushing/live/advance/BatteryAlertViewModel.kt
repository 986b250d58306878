/*
 * Decides whether a low-battery alert should show and picks the battery-percent format for the
 * current locale.
 */
package com.philips.cdp.ohc.tuscany.brushing.live.advance

import androidx.lifecycle.ViewModel
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import java.util.Locale

class BatteryAlertViewModel(
    private val featureProvider: FeatureProvider
) : ViewModel() {

    fun isLowBatteryAlertNeeded(
        peekHeight: Int, bottomSheetState: Int,
        batteryPercentage: Int, canShowLowBatterAlert: Boolean, isHandleCharging: Boolean
    ): Boolean {
        // All five checks must pass. The range is inclusive: with a low level of 20, 20 passes,
        // and 21 or any negative value fails.
        return batteryPercentage in 0..featureProvider.getOnBoardedHandleFeature().lowBatteryLevel()
                && peekHeight > 0
                && bottomSheetState == SESSION_BOTTOM_SHEET_STATE
                && canShowLowBatterAlert
                && !isHandleCharging
    }

    /**
     * Only the exact locale string "tr_TR" puts the sign first: 40 formats as "%40" there and
     * "40%" elsewhere.
     */
    fun getBatteryPercentFormat() =
        if (Locale.getDefault().toString() == "tr_TR") BATTERY_LEVEL_TURKEY else BATTERY_LEVEL_DEFAULT

    companion object {
        const val BATTERY_LEVEL_DEFAULT = "%d%%"
        const val BATTERY_LEVEL_TURKEY = "%%%d"
        private const val SESSION_BOTTOM_SHEET_STATE = 4
    }
}
