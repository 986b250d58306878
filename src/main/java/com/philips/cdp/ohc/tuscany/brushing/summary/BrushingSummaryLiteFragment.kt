/*
 * Simplified summary screen that fills its views once, when the view is created. It sets the done
 * label and the mouth map's segment duration from the brush time, shows a title for the session's
 * brush mode, and draws covered and issue segments with progress and the unfinished count. It then
 * asks the view model to update scores. The done button reports completion to the view model and
 * then opens the home screen.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary

import android.view.View
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import app.databinding.BrushingSummaryBinding
import app.elvivik.support.BrushSegmentUtils
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import feedback.ApptentiveManager
import handle.models.HandleAssetFactory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.systembar.SystemBarStyle
import app.brushing2.BrushDurationHelper

class BrushingSummaryLiteFragment : BaseFragment() {

    private val viewModel: BrushingSummaryViewModel by viewModel()
    private val homeNavigation: HomeNavigation by inject()

    /**
     * Set in bindView and cleared in unbindView; every !! use assumes the view currently exists.
     */
    private var binding: BrushingSummaryBinding? = null

    override fun getLayoutId() = R.layout.fragment_brushing_summary_fragment_lite

    override fun getSystemBarStyle() = SystemBarStyle(R.color.device_searching_bg, false, navigationBarColor = R.color.device_searching_bg, isNavigationBarColorLight = false)

    override fun getPageName() = null

    override fun bindView(rootView: View) {
        binding = BrushingSummaryBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        binding!!.run {
            statusLabel.setText(R.string.TXT_DONE)
            pelveRixView.setSegmentDuration(BrushDurationHelper.getBrushTimeMinutes(context))
            doneButton.setOnClickListener {
                // The view model is told about completion before navigation leaves the screen.
                viewModel.onCleanComplete(false)
                navigateHome()
            }
        }
        updateTitle()
        refreshSummaryView()
        ApptentiveManager.engageEvent("Brushing Summary Screen")
    }

    private fun refreshSummaryView() {
        updateDetailLabel()
        updateMouthMap()
        // Scores are updated only after the label and mouth map are drawn.
        viewModel.updateScores()
    }

    private fun navigateHome() {
        homeNavigation.openHome()
    }

    private fun updateDetailLabel() {
        // Shown only when every segment is clean; otherwise it is removed from the layout, not
        // just hidden.
        if (viewModel.isAllSegmentsClean()) {
            binding!!.summaryLabel.setVisible()
        } else {
            binding!!.summaryLabel.setGone()
        }
    }

    private fun updateMouthMap() {
        val type = viewModel.getSessionReport2().brushMode

        // Covered and issue lists both come from the segment layout for the session's brush mode,
        // which is computed separately for each list.
        val coveredSegments = BrushSegmentUtils.getCoveredSegments(type, BrushSegmentUtils.getSegmentLayout(context, type))
        val issuesSegments = BrushSegmentUtils.getIssueSegments(type, BrushSegmentUtils.getSegmentLayout(context, type))

        binding!!.pelveRixView.run {
            setBrushingSegments(coveredSegments, issuesSegments, true)
            setProgressFilled(viewModel.getSessionReport2().progress, true)
            setDurationLeft(viewModel.getUnfinishedCount())
        }

    }

    private fun updateTitle() {
        val type = viewModel.getSessionReport2().brushMode

        // A null brush mode falls back to the generic title. Otherwise the title is taken from the
        // handle model's brush-mode string array at the mode's index; for example, index 2 picks
        // the third string, and an index outside the array throws.
        val titles = if (type == null) {
            resources.getString(R.string.BRUS_SUMMARY_TITLE)
        } else {
            resources.getStringArray(HandleAssetFactory.createHandleForModel(viewModel.getModelNumber()).brushModesRes)[viewModel.indexOfBrushMode(type)]
        }

        binding!!.brushingTitle.text = titles
    }

    override fun unbindView() {
        binding = null
    }

}
