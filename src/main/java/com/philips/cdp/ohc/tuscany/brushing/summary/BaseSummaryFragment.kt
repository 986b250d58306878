/*
 * Base fragment for a brushing summary screen that shows the issue segments of one category
 * (coverage, scrubbing or pressure) either on a 2D mouth map or, while playing, on a 3D mouth
 * view. A three-tab selector calls onSummaryTypeChanged, which stores the chosen type and redraws
 * through showSummary. The play button switches modes through setProgressMode, which swaps which
 * view is shown and redraws the same type. Subclasses feed the 3D view by overriding the three
 * segment hooks, while the 2D map gets its segments from the view model. bindView must run before
 * initUiOnViewCreated, and refreshSummary only works after initViews has created the tab selector.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary

import android.os.SystemClock
import android.view.View
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.mouthgl.ThreeDViewListener
import com.philips.cdp.ohc.tuscany.views.pelverix.BaseMouthMapView
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryType
import com.philips.cdp.ohc.tuscany.views.tabs.SessionTabButton
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.databinding.SummaryBinding
import app.elvivik.support.setGone
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import feedback.ApptentiveManager
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseSummaryFragment : BaseFragment(), BaseMouthMapView.MouthMapResizeListener, ThreeDViewListener {

    val viewModel: BrushingSummaryViewModel by viewModel()
    private var _binding: SummaryBinding? = null
    /**
     * Throws once unbindView has cleared _binding, so it is only usable between bindView and
     * unbindView.
     */
    val binding: SummaryBinding
        get() = _binding!!

    private var lastClickTime: Long = 0
    /**
     * True while the 3D view is the active display; only setProgressMode changes it.
     */
    private var isPlaying = false
    /**
     * This field and tabSelector are created in initViews; the !! uses in updateSparkle,
     * updateTabAttention and onDestroy assume initViews has already run.
     */
    private var sparkleAnimator: SparkleAnimator? = null
    private var tabSelector: TabSelector? = null
    /**
     * The tab the user chose, which refreshSummary and setProgressMode redraw; currentSummaryType
     * is instead the last type pushed to the 2D map and stays null until then.
     */
    private var selectedSummaryType = SummaryType.COVERAGE
    private var currentSummaryType: SummaryType? = null
    /**
     * Captured in onPause so that onResume asks for a new 3D frame only when the 3D view was on
     * screen.
     */
    private var wasMouthVisible = false

    override fun bindView(rootView: View) {
        _binding = SummaryBinding.bind(rootView)
    }

    // Ignores taps that follow the previous accepted one within 500 ms
    private fun isClickAllowed(): Boolean {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L)
            return false
        // Only accepted taps move the timestamp, so after an accepted tap, taps at 300 ms and 600
        // ms give: the first rejected, the second accepted (600 is not under 500).
        lastClickTime = SystemClock.elapsedRealtime()
        return true
    }

    protected open fun initViews() {
        binding.pelveRixView.setMouthMapResizeCompleteListener(this)
        // initMouth3D registers this fragment as the 3D view's exception handler, so rendering
        // failures end up in disable3DViewOnException.
        initMouth3D()
        initPlayButtonListener()
        // TabSelector's init reads binding to attach click listeners, so it can only be built
        // after bindView.
        tabSelector = TabSelector()
        sparkleAnimator = SparkleAnimator(binding.sparkleLayout)
    }

    private fun initMouth3D() {
        val mouth3D = binding.mouth3D
        mouth3D.setGone()
        mouth3D.setExceptionHandler(this)
    }

    /**
     * These three hooks supply the segments for showSubSegments in 3D mode; the default null is
     * passed straight to the 3D setters.
     */
    protected open fun getScrubbingSegments(): List<Int>? = null

    protected open fun getPressureSegments(): List<Int>? = null

    protected open fun getCoverageSegments(): List<Int>? = null

    private fun initPlayButtonListener() {
        binding.toggle3DButton.setOnClickListener {
            if (!isClickAllowed()) return@setOnClickListener
            when (isPlaying) {
                // Leaving 3D mode waits for the out animation, and only a successful result clears
                // progress mode; otherwise isPlaying stays true.
                true -> animateOutAndHide()
                else -> startPlaying()
            }
        }
    }

    private fun animateOutAndHide() {
        binding.mouth3D.animateOut { result, _ ->
            if (result) hideProgress()
        }

    }

    private fun hideProgress() {
        setProgressMode(false)
    }

    private fun showProgress() {
        setProgressMode(true)
    }

    private fun startPlaying() {
        val mouth3D = binding.mouth3D
        mouth3D.setVisible()
        // If the renderer is not created yet, entering progress mode waits for the renderer-ready
        // callback, so isPlaying stays false until then.
        if (mouth3D.mouthMapRenderer == null)
            mouth3D.setRendererReadyListener {
                showProgress()
            }
        else showProgress()
    }

    private fun selectCoverageTab() {
        tabSelector!!.onClick(binding.summaryTabs.coverageTab)
    }

    private fun showSummary(summaryType: SummaryType) {
        val issueSubSegmentsList = getIssueSubSegments(summaryType)
        // In 3D mode the 2D map's type is left alone, so currentSummaryType keeps the last type
        // shown in 2D; the sparkle is updated in both modes.
        if (isPlaying) {
            showSubSegments(summaryType, issueSubSegmentsList)
        } else {
            showSummaryType(summaryType)
        }
        updateSparkle()
    }

    private fun getIssueSubSegments(summaryType: SummaryType): List<Int>? {
        return when (summaryType) {
            SummaryType.COVERAGE -> getCoverageSegments()
            SummaryType.PRESSURE -> getPressureSegments()
            SummaryType.SCRUBBING -> getScrubbingSegments()
        }
    }

    protected open fun showSubSegments(summaryType: SummaryType?, issueSubSegmentsList: List<Int>?) {
        val mouth3D = binding.mouth3D
        // Colours are cleared first so highlights from the previously shown type do not remain.
        mouth3D.resetColor()
        when (summaryType) {
            SummaryType.COVERAGE -> mouth3D.setCoverageFor(issueSubSegmentsList)
            SummaryType.PRESSURE -> mouth3D.setPressureFor(issueSubSegmentsList)
            SummaryType.SCRUBBING -> mouth3D.setScrubbingFor(issueSubSegmentsList)
            else -> TuscanyLog.i(TAG, " Summary type null")
        }
    }

    private fun showSummaryType(summaryType: SummaryType) {
        currentSummaryType = summaryType
        binding.pelveRixView.setSummaryType(summaryType)
    }

    protected open fun onSummaryTypeChanged(summaryType: SummaryType) {
        selectedSummaryType = summaryType
        showSummary(summaryType)
    }

    private fun updateSparkle() {
        sparkleAnimator!!.setAnimationEnabled(shouldShowHint())
    }

    override fun onMouthMapResizeComplete(width: Int, height: Int) {
        // The sparkle is sized to the resized map, then enabled or disabled, and only then
        // started.
        sparkleAnimator?.setSize(width, height)
        updateSparkle()
        sparkleAnimator?.startAnimation()
    }

    override fun disable3DViewOnException() {
        // Runs through runOnUiThread because it touches views. It leaves progress mode first so
        // the 2D map becomes visible again, then hides the 3D view and disables the toggle.
        requireActivity().runOnUiThread {
            if (isPlaying) hideProgress()
            val mouth3D = binding.mouth3D
            mouth3D.setGone()
            val play = binding.toggle3DButton
            play.isEnabled = false
            play.isSelected = false
            play.isClickable = false
        }
    }

    private fun shouldShowHint(): Boolean {
        // Example: with coverage last shown on the 2D map and no coverage issues, the hint is on;
        // after switching to pressure it is off, even though pressure may have no issues either.
        return currentSummaryType == SummaryType.COVERAGE && !viewModel.hasIssues(SummaryType.COVERAGE)
    }

    override fun onDestroy() {
        super.onDestroy()
        sparkleAnimator!!.stopAnimation()
    }

    override fun initUiOnViewCreated() {
        initViews()
        // The click goes through TabSelector.onClick; selectedTabId starts at 0, so this first
        // selection passes its same-tab check.
        selectCoverageTab()
    }

    override fun unbindView() {
        _binding = null
    }

    /**
     * Public redraw after data changes: 2D segments, then tab attention animations, then the
     * selected type in the current mode.
     */
    fun refreshSummary() {
        updateSubSegments()
        updateTabAttention()
        showSummary(selectedSummaryType)
    }

    private fun updateTabAttention() {
        // Order must match tabButtons (coverage, scrubbing, pressure), because
        // setAttentionRequired pairs entries by index.
        val arr = booleanArrayOf(
                viewModel.hasIssues(SummaryType.COVERAGE),
                viewModel.hasIssues(SummaryType.SCRUBBING),
                viewModel.hasIssues(SummaryType.PRESSURE)
        )
        tabSelector!!.setAttentionRequired(arr)
    }

    private fun updateSubSegments() {
        // Argument order here is coverage, pressure, scrubbing, which differs from the tab order.
        binding.pelveRixView.setVisibleSubSegmentsForAll(
                viewModel.getIssueSegments(SummaryType.COVERAGE),
                viewModel.getIssueSegments(SummaryType.PRESSURE),
                viewModel.getIssueSegments(SummaryType.SCRUBBING)
        )
    }

    /**
     * true shows the 3D view: the 2D map goes invisible (keeping its layout space) and the toggle
     * is selected; false reverses both. Each call logs an engagement event and redraws the
     * selected type in the new mode.
     */
    private fun setProgressMode(mode: Boolean) {
        binding.toggle3DButton.isSelected = mode
        isPlaying = mode
        if (mode) {
            binding.pelveRixView.setInvisible()
        } else {
            binding.pelveRixView.setVisible()
        }
        ApptentiveManager.engageEvent("Play with the 3D mouth map (any screen)")
        showSummary(selectedSummaryType)
    }

    inner class TabSelector : View.OnClickListener {
        private val tabButtons: Array<SessionTabButton>
        /**
         * 0 means no tab chosen yet, so the first click on a recognised tab always gets through.
         */
        private var selectedTabId = 0

        init {
            tabButtons = arrayOf(
                    binding.summaryTabs.coverageTab,
                    binding.summaryTabs.scrubbingTab,
                    binding.summaryTabs.pressureTab
            )
            for (v in tabButtons) {
                v.setOnClickListener(this)
            }
        }

        private fun updateSelectedTab(selectedViewId: Int) {
            for (v in tabButtons) {
                // Selection is decided by view id, so only the button whose id matches ends up
                // selected.
                v.isSelected = selectedViewId == v.id
            }
        }

        fun setAttentionRequired(isAttentionRequired: BooleanArray) {
            for (i in tabButtons.indices) {
                val tabButton = tabButtons[i]
                // Entry i controls tabButtons[i]; an array shorter than three throws on the
                // missing index.
                if (isAttentionRequired[i]) {
                    tabButton.startAttentionAnimation()
                } else {
                    tabButton.stopAttentionAnimation()
                }
            }
        }

        override fun onClick(view: View) {
            // Clicking the already selected tab does nothing. An id that matches none of the three
            // resources is ignored and leaves the selection unchanged.
            if (selectedTabId != view.id) {
                val summaryType = when (view.id) {
                    R.id.coverage -> SummaryType.COVERAGE
                    R.id.pressure -> SummaryType.PRESSURE
                    R.id.scrubbing -> SummaryType.SCRUBBING
                    else -> null
                }
                summaryType?.let {
                    onSummaryTypeChanged(it)
                    updateSelectedTab(view.id)
                    selectedTabId = view.id
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // isShown is true only when the view and all of its ancestors are visible.
        wasMouthVisible = binding.mouth3D.isShown
    }

    override fun onResume() {
        super.onResume()
        if (wasMouthVisible) binding.mouth3D.requestRender()
    }

    override fun onDestroyView() {
        // The 3D view is released while binding is still set, before the base class tears the view
        // down.
        binding.mouth3D.destroy()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "BaseSummaryFragment"
    }
}
