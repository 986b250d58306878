/*
 * Drives a mouth-map summary view. showMouthMap puts the completed sub-segments into the one
 * channel (coverage, pressure or scrubbing) that matches the summary type and gives the other two
 * channels the array 1 to 12. It then selects that type on the view and sets opacity from the
 * non-IMU flag.
 */
package ui.cards

import com.philips.cdp.ohc.tuscany.views.pelverix.RecycleSummaryPelveRixView
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryType

class MouthMapBinder(private val mouthMapView: RecycleSummaryPelveRixView) {

    private fun applyNonImuAlpha(isNonIMU: Boolean) {
        if (isNonIMU) {
            mouthMapView.alpha = 0.5f
        } else {
            mouthMapView.alpha = 1f
        }
    }

    private fun applySubSegments(
        coverage: IntArray,
        pressure: IntArray,
        scrubbing: IntArray,
    ) {
        mouthMapView.setVisibleSubSegmentsForAll(coverage, pressure, scrubbing)
    }

    fun showMouthMap(
        mouthMapType: SummaryType = SummaryType.COVERAGE,
        completedSubSegments: IntArray = IntArray(12) { it + 1 },
        isNonIMU: Boolean
    ) {
        // Values 1 through 12, passed to the two channels that are not the selected type.
        val emptySubs = IntArray(12) { it + 1 }

        when (mouthMapType) {
            SummaryType.PRESSURE -> applySubSegments(
                emptySubs, completedSubSegments, emptySubs
            )

            SummaryType.SCRUBBING -> applySubSegments(
                emptySubs, emptySubs, completedSubSegments
            )

            else -> applySubSegments(
                completedSubSegments, emptySubs, emptySubs
            )
        }

        mouthMapView.showSummaryType(mouthMapType)
        applyNonImuAlpha(isNonIMU)
    }
}
