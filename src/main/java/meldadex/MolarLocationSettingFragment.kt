/*
 * Lets the user pick the molar where brushing starts, using four labels and a segment view that
 * both set one selected segment index. On creation the stored start position is read, mapped to a
 * segment index and kept as both the selected and the saved value. Taps only change the selection
 * and redraw. The toolbar button enters edit mode and, pressed again, saves the selection, while
 * cancel restores the saved value.
 */
package meldadex

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.cdp.ohc.tuscany.views.pelverix.MeldaDexPelveRixView
import com.philips.ohc.sonicpro.R
import app.systembar.SystemBarStyle
import app.databinding.MolarSelectionBinding
import app.elvivik.support.setGone
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.toolbar.EditSaveToolbar

internal class MolarLocationSettingFragment : BaseFragment(), View.OnClickListener,
    MeldaDexPelveRixView.SegmentClickListener {

    /**
     * Set in bindView and cleared in unbindView; every binding!! below assumes the view is bound.
     */
    private var binding: MolarSelectionBinding? = null

    private var savedSegment = 0
    /**
     * Segment index currently highlighted, saved or not; for the four known entries it is 1, 3, 4
     * or 6.
     */
    private var selectedSegment = 0
    private var editMode = false
    private var toolbarController: EditSaveToolbar? = null

    private val viewModel: MolarLocationSettingViewModel by viewModel()

    override fun getSystemBarStyle(): SystemBarStyle {
        return if (viewModel.isAdvancedUiSupported()) {
            SystemBarStyle(
                statusBarColor = R.color.adv_brushing_summary_bg,
                isStatusBarColorLight = false,
                gestureNavigationColor = R.color.adv_brushing_summary_bg,
                isGestureNavigationColorLight = false
            )
        } else {
            SystemBarStyle(
                statusBarColor = R.color.device_searching_bg,
                isStatusBarColorLight = false,
                gestureNavigationColor = R.color.device_searching_bg,
                isGestureNavigationColorLight = false
            )
        }
    }

    override fun bindView(rootView: View) {
        binding = MolarSelectionBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    override fun getLayoutId(): Int = R.layout.molar_location_setting_layout

    override fun getPageName(): String = "startLocationScreen"

    override fun initUiOnViewCreated() {

        updateBackground()

        // Every label sends taps to onClick, which maps the view id back to a segment.
        viewModel.forEachSegmentItem {
            rootView.findViewById<Label>(it.molarViewId).setOnClickListener(this)
        }

        binding!!.molarSettingsPelveRixView.setSegmentClickListener(this)
        val startSegmentInd: Int = viewModel.getSavedStartSegment()
        // Maps the stored molar index to a segment index, e.g. stored 3 becomes segment 6; an
        // unrecognised stored value falls back to segment 1.
        selectedSegment = viewModel.toSegmentIndex(startSegmentInd)
        savedSegment = selectedSegment
        refreshUi()
        // Calls updateEditVisibility instead of setEditMode because toolbarController is only
        // created by initToolbar on the next line, and setEditMode dereferences it.
        updateEditVisibility(false)
        initToolbar()
    }

    private fun updateBackground() {
        if (viewModel.isAdvancedUiSupported()) {
            binding!!.rootLayout.setBackgroundResource(R.drawable.bg_day_session_summary)
        }
    }

    private fun initToolbar() {

        toolbarController = EditSaveToolbar(
            editSaveToolbarContainer = binding!!.toolbar.root,
            titleTextResID = R.string.BRUS_START_LOC_TITLE,
            onBackClickListener = {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            },
            onCancelClickListener = { cancelEdit() },
            onEditSaveClickListener = { toggleEditMode() }
        )
    }

    /**
     * Changes the selection whether or not edit mode is on; only toggleEditMode saves it.
     */
    override fun onSegmentClick(segmentIndex: Int) {
        selectedSegment = segmentIndex
        refreshUi()
    }

    private fun cancelEdit() {
        selectedSegment = savedSegment
        refreshUi()
        setEditMode(false)
    }

    /**
     * The same button means edit or save: in edit mode it stores the selection and leaves edit
     * mode, otherwise it enters edit mode.
     */
    private fun toggleEditMode() {

        if (editMode) {
            savedSegment = selectedSegment
            viewModel.saveStartSegment(selectedSegment)
            setEditMode(false)
        } else {
            setEditMode(true)
        }
    }

    private fun setEditMode(edit: Boolean) {
        editMode = edit

        toolbarController!!.setEditMode(editMode)
        updateEditVisibility(edit)
        updateTitle()
    }

    private fun refreshUi() {
        refreshSegments()
        updateCenterMessage()
        updateTitle()
    }

    private fun refreshSegments() {
        val selectedView = rootView.findViewById<Label?>(
            viewModel.getMolarViewId(selectedSegment)
        )
        viewModel.forEachSegmentItem {
            val view = rootView.findViewById<View>(it.molarViewId)
            // If the selected segment has no entry, getMolarViewId gives 0, findViewById finds
            // nothing, and every label is drawn unselected.
            val isSelected = selectedView != null && selectedView.id == it.molarViewId
            styleSegmentLabel(view, isSelected)
        }
        binding!!.molarSettingsPelveRixView.setSelectedSegmentIndex(selectedSegment)
    }

    /**
     * The hidden title keeps its layout space, while the centre message and buttons are removed
     * from layout when hidden.
     */
    private fun updateEditVisibility(visible: Boolean) {
        val binding = binding!!
        binding.molarSettingsPelveRixView.setEditMode(visible)
        if (visible) {
            binding.messageTitle.setVisible()
            binding.messageCenter.setGone()
            binding.molarSelectionBtnLayout.setVisible()
        } else {
            binding.messageTitle.setInvisible()
            binding.messageCenter.setVisible()
            binding.molarSelectionBtnLayout.setGone()
        }
    }

    /**
     * Casts to Label, so only segment labels may be passed; selected labels get black text in the
     * book font, others white in the light font.
     */
    private fun styleSegmentLabel(view: View, selected: Boolean) {
        view.isSelected = selected

        if (selected) {
            (view as Label).setTextColor(Color.BLACK)
            view.typeface =
                requireContext().assets.let { Typeface.createFromAsset(it, "fonts/centralesansbook.ttf") }
        } else {
            (view as Label).setTextColor(Color.WHITE)
            view.typeface =
                requireContext().assets.let { Typeface.createFromAsset(it, "fonts/centralesanslight.ttf") }
        }
    }

    private fun updateTitle() {
        var titleResID = R.string.BRUS_SELECT_START_LOC

        // Outside edit mode the bottom message is the fixed prompt; in edit mode it describes the
        // selected segment.
        if (editMode) {
            titleResID = viewModel.getDescTextId(selectedSegment)
        }

        // A 0 id means no entry matched, so the previous text is kept.
        if (titleResID > 0) {
            binding!!.messageBottom.setText(titleResID)
        }
    }

    private fun updateCenterMessage() {
        val titleResId = viewModel.getDescTextId(selectedSegment)
        if (titleResId > 0) {
            binding!!.messageCenter.setText(titleResId)
        }
    }

    /**
     * Ids that match no segment entry are ignored.
     */
    override fun onClick(view: View) {
        val segmentItem: MolarSettingsInfo? = viewModel.findByViewId(view.id)
        if (segmentItem != null) {
            selectedSegment = segmentItem.mmSegmentIndex
            refreshUi()
        }
    }
}
