/*
 * Limits how often the pre-brushing overview appears, using an attempt counter kept in brushing
 * preferences that callers read before showing the overview and bump afterward.
 */
package app.brushing

import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

class BrushingOverviewLimiter(
    private val sharedPreferences: SharedPreferencesHelper
) {

    companion object {
        private const val LIMIT = 3
    }

    /**
     * Counts 0, 1 and 2 allow the overview, and any stored count of 3 or more blocks it.
     */
    fun canShowOverview(): Boolean =
        sharedPreferences.brushingPreference.preBrushingOverViewAttempt < LIMIT

    fun incrementOverviewAttempt() {
        val next = sharedPreferences.brushingPreference.preBrushingOverViewAttempt + 1
        sharedPreferences.brushingPreference.setPreBrushingOverViewAttempt(next)
    }
}
