/*
 * Lists five brushing modes, sends the one the user picks to ModeSelectionViewModel, and shows the
 * device's reported mode and write status. setupRecyclerView fills the list and keeps a mask view
 * visible until observeViewModel gets the first non-null mode from the view model's result
 * LiveData. The mode is read again on every resume. Positions 0 to 4 map to ModeState subtypes in
 * one fixed order, used in both directions. An ERROR status opens one ErrorDialogFragment at a
 * time, and a tongue-clean brush head ID closes the screen.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.databinding.ModeSelectBinding
import app.systembar.SystemBarStyle
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ModeState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.InputState
import com.philips.cdp.ohc.tuscany.handle_controls.settings.Status
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ModeSelectionFragment : BaseFragment() {
    companion object {
        fun create(): ModeSelectionFragment {
            return ModeSelectionFragment()
        }
    }

    // View Binding
    private var binding: ModeSelectBinding? = null

    // Adapter
    private var modeAdapter: ModeSelectionAdapter? = null

    // ViewModels
    private val activityViewModel by activityViewModels<BleActivityViewModel>()
    val modeViewModel: ModeSelectionViewModel by viewModel()

    // Dialog
    private var dialog: ErrorDialogFragment? = null

    override fun getLayoutId(): Int
        = R.layout.mode_selection_fragment

    override fun bindView(rootView: View) {
        binding = ModeSelectBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * Passing true hides the mask and passing false shows it. The list therefore stays covered
     * from setup until updateModeState first gets data.
     */
    private fun setContentVisible(enable: Boolean) {
        val view = getBinding().viewMask
        if (enable) view.setGone() else view.setVisible()
    }

    override fun onResume() {
        super.onResume()
        // Reading on each resume lets the selection catch up with changes made while the screen
        // was in the background.
        modeViewModel.readMode()
    }

    /**
     * Throws IllegalStateException if called before bindView or after unbindView has cleared the
     * binding.
     */
    private fun getBinding() = requireNotNull(binding)

    private fun setupRecyclerView() {
        setContentVisible(false)
        getBinding().rvModeSelect.apply {
            layoutManager = LinearLayoutManager(this@ModeSelectionFragment.context)
            addItemDecoration(
                DividerItemDecoration(this@ModeSelectionFragment.context, LinearLayoutManager.VERTICAL)
            )
        }
        modeAdapter = ModeSelectionAdapter()
        getBinding().rvModeSelect.adapter = modeAdapter
        // Item order must match the position mapping in getControlStateForPosition and
        // getModeIndex, or a tap would write a different mode than the row shows.
        modeAdapter?.modeItems = buildModeItems(requireContext())
        modeAdapter?.notifyDataSetChanged()
        modeAdapter?.listener = object : ModeSelectionAdapter.ModeSelectionListener {
            override fun onModeSelected(position: Int) {
                // A position outside 0 to 4 falls back to CleanMode, so a write always has a valid
                // mode.
                modeViewModel.writeMode(getControlStateForPosition(position))
            }

            override fun onItemClicked() {
                // A plain item click resets the mode in the view model, separately from the
                // position-based selection callback.
                modeViewModel.resetMode()
            }

        }
        getBinding().toolbar.backButton.setOnClickListener { this.activity?.onBackPressedDispatcher?.onBackPressed() }
    }

    private fun observeViewModel() {
        modeViewModel.mode.resultLiveData.observe(viewLifecycleOwner) {
            updateModeState(it)
        }
        activityViewModel.brushHeadIds.observe(viewLifecycleOwner) {
            // The second value of the pair is turned into an Int and compared with the
            // TONGUE_CLEAN ordinal. If they match, the screen goes back.
            it.second.toInt().let { brushHead ->
                if (brushHead == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal) {
                    this.activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        }
    }

    private fun updateModeState(status: InputState<ModeState>?) {
        // Null status or null data is only logged, so the mask stays up and the selection does not
        // change.
        if (status?.data == null)
            TuscanyLog.v("ModeSelectionFragment", "data is null")
        else {
            setContentVisible(true)
            val mode = status.data
            val selectedPos = modeAdapter?.selectedPosition
            TuscanyLog.v(
                "ModeSelectionFragment",
                "ModeSelectionFragment mode value $mode $selectedPos"
            )
            val index = getModeIndex(status.data)
            // The status is drawn only on the row that is selected now. If that row is not on
            // screen, the view holder lookup returns null and no overlay is updated.
            val status_ov: StatusOverlay? = getBinding().rvModeSelect.findViewHolderForAdapterPosition(
                modeAdapter?.selectedPosition!!
            )?.itemView?.findViewById(R.id.status_ovelay)
            if (status_ov != null) {
                status_ov.setStatus(status.status)
            }
            // Only IDLE or ERROR unlocks the adapter and moves the selection to the reported mode.
            // For example, a reported WhiteMode selects index 1, so a failed write jumps back to
            // the device's real mode. Other statuses leave the user's tapped row in place.
            if (status.status == Status.IDLE || status.status == Status.ERROR) {
                modeAdapter?.enabled = true
                modeAdapter?.selectedPosition = index
                modeAdapter?.notifyDataSetChanged()
                if (status.status == Status.ERROR) {
                    showDialog()
                }
            }
        }
    }

    fun getControlStateForPosition(pos: Int): ModeState {
        return when (pos) {
            0 -> ModeState.CleanMode()
            1 -> ModeState.WhiteMode()
            2 -> ModeState.GumHealthMode()
            3 -> ModeState.DeepCleanMode()
            4 -> ModeState.SensitiveMode()
            else -> ModeState.CleanMode()
        }
    }

    private fun getModeIndex(controlState: ModeState): Int {
        // This when has no else branch, so the compiler requires it to cover every ModeState
        // subtype.
        return when (controlState) {
            is ModeState.CleanMode -> 0
            is ModeState.WhiteMode -> 1
            is ModeState.GumHealthMode -> 2
            is ModeState.DeepCleanMode -> 3
            is ModeState.SensitiveMode -> 4
        }
    }

    private fun buildModeItems(context: Context): List<ModeItem> {
        val titles = context.resources.getStringArray(R.array.hc_mode_titles)
        val durations = context.resources.getStringArray(R.array.hc_mode_durations)
        val descriptions = context.resources.getStringArray(R.array.hc_mode_decs)
        // Five items are built, so each of the three string arrays needs at least five entries to
        // avoid an index exception.
        return (0..4).map {
            ModeItem().apply {
                title = titles[it]; duration = durations[it]; description = descriptions[it]
            }
        }.toList()
    }

    override fun getPageName(): String {
        return "ModeSelectionScreen"
    }

    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(R.color.white, true)
    }

    private fun showDialog() {
        // The non-null dialog field blocks a second dialog while one is open. It is cleared only
        // when the dismiss listener calls onDialogDismissed.
        if (dialog == null) {
            dialog = ErrorDialogFragment()
            val transaction: FragmentTransaction? =
                activity?.supportFragmentManager?.beginTransaction()
            if (transaction != null) {
                dialog?.show(transaction, "dialog")
                dialog?.setListener(object : ErrorDialogFragment.DismissListener { override fun onDismissed() = onDialogDismissed() })
            }
        }
    }

    private fun onDialogDismissed() {
        dialog = null
    }

    override fun unbindView() {
        // After this, getBinding throws until bindView runs again.
        binding = null
    }
}
