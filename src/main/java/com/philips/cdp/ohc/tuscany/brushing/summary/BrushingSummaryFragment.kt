/*
 * Shows the summary of a just-finished brushing session on top of BaseSummaryFragment. It supplies
 * the session report's coverage, pressure and scrubbing indices as the segments to draw, and it
 * mirrors tab changes into the view model. Battery state comes from the activity-scoped
 * BleActivityViewModel as a pair of a raw level and a Power value, and that pair becomes a label
 * and an icon taken from resource arrays. initViews loads scores, draws the summary and header,
 * and half a second later opens an InterDentalPopup whose listener reads session details from the
 * view model and reports actions back to it.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary

import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.brushing.summary.popup.PopupType
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryType
import com.philips.cdp.ohc.tuscany.views.session.Battery.Power
import com.philips.ohc.sonicpro.R
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import obvibex.popup.BrushingSummaryListener
import obvibex.popup.InterDentalPopup
import org.koin.android.ext.android.inject
import app.systembar.SystemBarStyle

class BrushingSummaryFragment : BaseSummaryFragment() {
    /**
     * Once assigned, this stops showPopupDelayed from scheduling a second popup.
     */
    private var popup: InterDentalPopup? = null
    /**
     * Shared with the hosting activity, so it outlives this fragment's view.
     */
    private val brushingViewModel: BleActivityViewModel by activityViewModels()

    private val homeNavigation: HomeNavigation by inject()

    /**
     * Reads R.array.battery_drawable at index ordinal minus 1, so a level with ordinal 3 reads
     * entry 2. NONE returns 0, and a missing resource also falls back to 0; updateBattery treats 0
     * as no icon. The typed array is recycled after the single read.
     */
    private fun getBatteryDrawableRes(powerLevel: Power): Int {
        if (powerLevel == Power.NONE) {
            return 0
        }
        val drawables = resources.obtainTypedArray(R.array.battery_drawable)
        val powerIcon = drawables.getResourceId(powerLevel.ordinal.minus(1), 0)
        drawables.recycle()
        return powerIcon
    }

    /**
     * Uses the same ordinal-minus-1 indexing into R.array.battery_label, and NONE returns null,
     * which hides the label. The array needs an entry for every level other than NONE, or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    private fun getBatteryLabel(powerLevel: Power): String? {
        if (powerLevel == Power.NONE) {
            return null
        }
        return resources.getStringArray(R.array.battery_label)[powerLevel.ordinal.minus(1)]
    }

    /**
     * Scores are updated before refreshSummary, so the drawn segments and the header use current
     * session data; the popup is scheduled last.
     */
    override fun initViews() {
        super.initViews()
        loadSummaryData()
        refreshSummary()
        updateHeaderText()
        showPopupDelayed()
    }

    // Shows the obvibex popup once, after a short delay, if the screen is still resumed
    private fun showPopupDelayed() {
        // Skips scheduling once a popup exists. If the fragment is no longer resumed when the 500
        // ms delay ends, nothing is created, and a later call schedules again.
        if (popup != null) return
        rootView.postDelayed({
            if (isResumed) {
                // True when coverage has no issues; the same flag goes to the popup and to
                // onCleanComplete.
                val isInLossyMode = viewModel.hasIssues(SummaryType.COVERAGE).not()
                popup = InterDentalPopup(
                    binding.popupObvibex,
                    requireContext(),
                    binding.popupObvibex.container,
                    object : BrushingSummaryListener {
                        override fun onPopupAction(
                            popupActions: PopupType,
                            actionPerformed: Boolean
                        ) {
                            viewModel.onPopupAction(popupActions, actionPerformed)
                        }

                        override fun getBrushingDuration(): Int =
                            viewModel.getSessionReport2().sessionDuration

                        override fun hasTongueBrushed() =
                            viewModel.isTongueCleanDisplayEnabled()

                        override fun hasMouthwash() =
                            viewModel.isMouthrinseDisplayEnabled()

                        override fun hasFloss() =
                            viewModel.isFlossingDisplayEnabled()

                    },
                    isInLossyMode
                )
                // Reached only when the popup was created in this same callback.
                viewModel.onCleanComplete(isInLossyMode)
            }
        }, 500L)
    }

    private fun loadSummaryData() {
        viewModel.updateScores()
    }

    /**
     * first is the numeric level, which is forwarded to the view model; second is the Power value
     * that chooses the label and the icon. Each of the two views is shown or hidden independently
     * of the other.
     */
    private fun updateBattery(batteryLevel: Pair<Int, Power>) {
        viewModel.onBatteryLevel(batteryLevel.first)
        val batteryLabel = getBatteryLabel(batteryLevel.second)
        if (batteryLabel != null) {
            binding.batteryLabel.text = batteryLabel
            binding.batteryLabel.setVisible()
        } else {
            binding.batteryLabel.setInvisible()
        }

        val batteryIcon = getBatteryDrawableRes(batteryLevel.second)
        if (batteryIcon > 0) {
            binding.batteryIcon.setImageResource(batteryIcon)
            binding.batteryIcon.setVisible()
        } else {
            binding.batteryIcon.setInvisible()
        }
    }

    /**
     * Each call reads getSessionReport2 again, so the base class always receives the report's
     * current index lists.
     */
    override fun getCoverageSegments(): List<Int> = viewModel.getSessionReport2().locationIndices

    override fun getPressureSegments(): List<Int> = viewModel.getSessionReport2().pressureIndices

    override fun getScrubbingSegments(): List<Int> = viewModel.getSessionReport2().scrubbingIndices

    /**
     * The base class handles the change first, and then the view model is told which type is
     * selected.
     */
    override fun onSummaryTypeChanged(summaryType: SummaryType) {
        super.onSummaryTypeChanged(summaryType)
        viewModel.onSummaryTypeSelected(summaryType)
    }

    override fun showSubSegments(summaryType: SummaryType?, issueSubSegmentsList: List<Int>?) {
        // Passes 1.15f to adjustViewSize before the base class draws the segments.
        binding.pelveRixView.adjustViewSize(1.15f)
        super.showSubSegments(summaryType, issueSubSegmentsList)
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        observeBatteryLevel()
        binding.closeButton.setOnClickListener {
            navigateBack()
        }
    }

    private fun observeBatteryLevel() {
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed; a null
        // value throws at the !! operator.
        brushingViewModel.batteryPowerLiveData.observe(viewLifecycleOwner) {
            updateBattery(it!!)
        }
        // Requested after the observer is registered, so the resulting battery value reaches
        // updateBattery.
        brushingViewModel.requestHandleState()
    }

    private fun updateHeaderText() {
        binding.brushingTimeLabel.text = viewModel.getFormattedDuration()
    }

    private fun navigateBack() {
        homeNavigation.goBack()
    }


    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(
            statusBarColor = R.color.device_searching_bg,
            isStatusBarColorLight = false,
            navigationBarColor = R.color.device_searching_bg,
            isNavigationBarColorLight = false
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.summary_fragment
    }

    override fun getPageName(): String? {
        return null
    }
}
