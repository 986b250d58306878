/*
 * Holds a fixed table of four start positions and translates between the molar index kept in
 * preferences and the segment index used on screen. Lookups by segment index or view id scan the
 * table for the first match and return 0 or null when nothing matches. Saving writes the molar
 * index first and then sends the two analytics events.
 */
package meldadex

import androidx.annotation.IdRes
import androidx.lifecycle.ViewModel
import com.philips.cdp.ohc.handlefeature.HandleFeature
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R

internal class MolarLocationSettingViewModel(
    private val preferencesHelper: SharedPreferencesHelper,
    private val handleFeature: HandleFeature,
    private val analytics: MolarLocationSettingAnalytics,
) : ViewModel() {

    fun findByViewId(@IdRes segmentViewId: Int): MolarSettingsInfo? {
        return segmentItems.firstOrNull { segmentViewId == it.molarViewId }
    }

    /**
     * Returns 0 when no entry has this segment index; the fragment relies on that id finding no
     * view.
     */
    fun getMolarViewId(selectedPosition: Int): Int {
        return findBySegment(selectedPosition)?.molarViewId ?: 0
    }

    fun getSavedStartSegment(): Int {
        return preferencesHelper.brushingPreference.startSegment
    }

    /**
     * Unknown stored values map to segment 1, e.g. stored 2 gives 4 but stored 7 gives 1.
     */
    fun toSegmentIndex(startSegment: Int): Int {
        return segmentItems
            .firstOrNull { startSegment == it.molarIndex }
            ?.mmSegmentIndex ?: 1
    }

    fun isAdvancedUiSupported(): Boolean {
        return handleFeature.isAdvUISupported
    }

    private fun findBySegment(startSegmentIndex: Int): MolarSettingsInfo? {
        return segmentItems.firstOrNull { startSegmentIndex == it.mmSegmentIndex }
    }

    fun getDescTextId(selectedPosition: Int): Int {
        return findBySegment(selectedPosition)?.descTextId ?: 0
    }

    fun getAnalyticsTextId(selectedPosition: Int): Int {
        return findBySegment(selectedPosition)?.analyticsTextId ?: 0
    }

    /**
     * For example segment 4 stores molar index 2 and reports BRUS_START_MOLAR_LL; an unknown
     * segment stores 0.
     */
    fun saveStartSegment(selectedPosition: Int) {
        preferencesHelper.brushingPreference.setStartSegment(getMolarIndex(selectedPosition))
        analytics.trackStartLocationSelected(getAnalyticsTextId(selectedPosition))
        analytics.trackStartMolarChanged()
    }

    private var segmentItems = buildSegmentItems()

    /**
     * Fields in order: molar index, segment index, label view id, description text, analytics
     * text.
     */
    private fun buildSegmentItems(): ArrayList<MolarSettingsInfo> = arrayListOf(
        MolarSettingsInfo(
            0,
            1,
            R.id.molar_select_upper_right_view,
            R.string.HMBG_START_AT_UPPER_RIGHT,
            R.string.BRUS_START_MOLAR_UR,
        ),
        MolarSettingsInfo(
            1,
            3,
            R.id.molar_select_upper_left_view,
            R.string.HMBG_START_UPPER_LEFT,
            R.string.BRUS_START_MOLAR_UL,
        ),
        MolarSettingsInfo(
            2,
            4,
            R.id.molar_select_lower_left_view,
            R.string.HMBG_START_AT_LOWER_LEFT,
            R.string.BRUS_START_MOLAR_LL,
        ),
        MolarSettingsInfo(
            3,
            6,
            R.id.molar_select_lower_right_view,
            R.string.HMBG_START_AT_LOWER_RIGHT,
            R.string.BRUS_START_MOLAR_LR,
        )
    )

    private fun getMolarIndex(selectedSegment: Int): Int = findBySegment(selectedSegment)
        ?.molarIndex ?: 0

    /**
     * Runs the callback on each entry in table order.
     */
    fun forEachSegmentItem(callBack: (MolarSettingsInfo) -> Unit) {
        segmentItems.forEach { callBack.invoke(it) }
    }
}
