/*
 * Shows a post-brushing summary screen with three tabs that switch a mouth map and its message
 * between coverage, scrubbing and pressure results. The view binding exists only between bindView
 * and unbindView, so every binding access must fall in that window. initUiOnViewCreated wires the
 * close button, draws the coverage result first, then listens for tab changes. Each tab change
 * tells BrushingSummaryViewModel which type is selected and redraws through showSummary, which
 * reads issue segments, the tip and the value of getPlfName from that view model.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.BaseNavigationFragment
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryType
import com.philips.ohc.sonicpro.R
import app.databinding.AdvBrushingSummaryBinding
import feedback.ApptentiveManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.systembar.SystemBarStyle

class AdvBrushingSummaryFragment : BaseNavigationFragment() {
    /**
     * Backing field for the binding: null before bindView and again after unbindView.
     */
    private var _binding: AdvBrushingSummaryBinding? = null
    /**
     * Non-null view of _binding; reading it outside the bindView to unbindView window throws a
     * NullPointerException.
     */
    private val binding: AdvBrushingSummaryBinding
        get() = _binding!!
    /**
     * Obtained lazily through Koin's viewModel delegate and scoped to this fragment.
     */
    private val viewModel: BrushingSummaryViewModel by viewModel()

    companion object {
        const val SUB_SEGMENT_COUNT = 8
    }

    private fun navigateBack() {
        getHomeNavigation().goBack()
    }

    private fun refreshViewModel() {
        // Recomputes scores; it runs last in initUiOnViewCreated, after the first summary and the
        // duration text have already been read from the view model.
        viewModel.updateScores()
    }

    /**
     * Draws coverage directly at start-up, because the tab listener is added afterwards and is not
     * called for the tab that is already selected.
     */
    private fun setupCoverageTab() {
        val coverage = SummaryType.COVERAGE
        viewModel.onSummaryTypeSelected(coverage)
        showSummary(coverage, resources.getString(R.string.COVERAGE))
    }

    /**
     * Picks the tip shown when a type has issues; the when has no else branch, so adding a
     * SummaryType value needs a branch here.
     */
    private fun getTipResId(summaryType: SummaryType): Int = when (summaryType) {
        SummaryType.COVERAGE -> R.string.BRUSHING_HIGHLIGHTED_AREA_TIP
        SummaryType.SCRUBBING -> R.string.SCRUBBING_HIGHLIGHTED_AREA_TIP
        SummaryType.PRESSURE -> R.string.PRESSURE_HIGHLIGHTED_AREA_TIP
    }

    private fun setupCloseButton() {
        binding.closeButton.setOnClickListener {
            getHomeNavigation().goBack()
        }
    }

    private fun setupTabs() {
        binding.xianBrushingSummaryTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Compares the tab position with SummaryType ordinals, so the tab order in the layout
            // must follow the enum's declaration order; for example, position 1 selects whichever
            // type is declared second. A position that matches no ordinal changes nothing.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                val summaryType = SummaryType.COVERAGE
                if (position == summaryType.ordinal) {
                    viewModel.onSummaryTypeSelected(
                        summaryType
                    )
                    showSummary(
                        summaryType,
                        resources.getString(R.string.COVERAGE)
                    )
                } else {
                    val summaryType = SummaryType.SCRUBBING
                    if (position == summaryType.ordinal) {
                        viewModel.onSummaryTypeSelected(
                            summaryType
                        )
                        showSummary(
                            summaryType,
                            resources.getString(R.string.SCRUBBING_APPLIED)
                        )
                        // Returns early so the pressure check below is skipped once scrubbing has
                        // matched.
                        return
                    }
                    val summaryType2 = SummaryType.PRESSURE
                    if (position == summaryType2.ordinal) {
                        viewModel.onSummaryTypeSelected(
                            summaryType2
                        )
                        showSummary(
                            summaryType2,
                            resources.getString(R.string.PRESSURE_APPLIED)
                        )
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Do nothing
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Do nothing
            }
        })
    }

    private fun setupSubtitle() {
        // Set once from getFormattedDuration through headerText; it is not refreshed by tab
        // changes.
        binding.durationIndicator.text = headerText
    }

    private val headerText: String
        get() = viewModel.getFormattedDuration()

    override fun getTitleResId(): Int? {
        return null
    }

    /**
     * Redraws the mouth map and the message for one summary type. All three issue-segment lists go
     * to the map on every call, in the order coverage, pressure, scrubbing, and showSummaryType
     * then chooses which one is displayed. The message is the type's tip when hasIssues is true;
     * otherwise it is a praise string whose argument is itself a string built from getPlfName.
     */
    fun showSummary(summaryType: SummaryType, subtitle: String) {
        binding.also {
            it.summaryTypeLabel.text = subtitle
            val mouthMapView = it.advPostBrushingSummaryPelveRix
            mouthMapView.setVisibleSubSegmentsForAll(
                viewModel.getIssueSegments(SummaryType.COVERAGE),
                viewModel.getIssueSegments(SummaryType.PRESSURE),
                viewModel.getIssueSegments(SummaryType.SCRUBBING)
            )
            mouthMapView.showSummaryType(summaryType)
            it.summaryMessage.text = if (viewModel.hasIssues(summaryType)) {
                getString(getTipResId(summaryType))
            } else {
                getString(
                    R.string.PROG_GREAT_JOB_TECHNIQUE,
                    getString(
                        R.string.PROG_GREAT_JOB_TECHNIQUE_PLACEHOLDER,
                        viewModel.getPlfName()
                    )
                )
            }
        }
    }

    override fun bindView(rootView: View) {
        _binding = AdvBrushingSummaryBinding.bind(rootView)
    }

    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(
            statusBarColor = R.color.adv_brushing_summary_bg,
            isStatusBarColorLight = false,
            navigationBarColor = R.color.adv_brushing_summary_bg,
            isNavigationBarColorLight = false
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_brushing_summary
    }

    override fun getPageName(): String? {
        return null
    }

    /**
     * The close button and the coverage summary are set up before the tab listener, so the first
     * draw does not depend on a tab event; scores are updated after that, and the screen event is
     * reported last.
     */
    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        setupCloseButton()
        setupCoverageTab()
        setupTabs()
        setupSubtitle()
        refreshViewModel()
        ApptentiveManager.engageEvent("Brushing Summary Screen")
    }

    /**
     * Consumes the back press, navigating back through the home navigation and returning true.
     */
    override fun onBackPressed(): Boolean {
        navigateBack()
        return true
    }


    override fun unbindView() {
        _binding = null
    }

}
