/*
 * Shows one week's session chart in a dialog anchored to the bottom of the screen, with a close
 * button and a header giving the week's date range. Setup runs once the view exists. The view
 * model formats the header, the recycler adapter is built, week data is requested and donut
 * messages are observed. Loaded items come back through a callback and are posted to the UI thread
 * before they reach the adapter. Donut updates arrive through LiveData tied to the view lifecycle.
 */
package brabevex

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.WeekSelectorBinding
import com.philips.cdp.ohc.tuscany.BaseDialogFragment
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import date.header.DateHeaderModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.weekview.WeekRecyclerAdapter

/**
 * The selected week travels in the arguments, so a dialog the system recreates shows the same week.
 */
class MonthWeekDialog() : BaseDialogFragment() {

    /**
     * Stores the week as a serializable argument, so the week model must stay Serializable for the
     * dialog to be recreated.
     */
    constructor(selectedWeekDate: DateHeaderModel) : this() {
        arguments = Bundle().apply { putSerializable("selectedWeekDate", selectedWeekDate) }
    }

    /**
     * Read from the arguments on every access. requireArguments throws if the dialog was made with
     * the no-argument constructor and no arguments were set.
     */
    private val selectedWeekDate get() = requireArguments().getSerializable("selectedWeekDate") as DateHeaderModel

    /**
     * Set in bindView and cleared in unbindView. getBinding throws outside that span, so view work
     * must happen only between those calls.
     */
    private var binding: WeekSelectorBinding? = null
    private var adapter: WeekRecyclerAdapter? = null
    private val viewModel: MonthWeekViewModel by viewModel()

    companion object {
        fun newInstance(date: DateHeaderModel) = MonthWeekDialog(date)
    }

    override fun getBackgroundColor(): Int = Color.TRANSPARENT

    override fun getLayoutId(): Int = R.layout.fragment_month_week_view

    override fun getPageName(): String? = null

    override fun bindView(rootView: View) {
        binding = WeekSelectorBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        setupView()
        isCancelable = true
    }

    /**
     * Stretches the window to full width at content height, anchors it to the bottom and dims what
     * lies behind it to 70%.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            window?.apply {
                attributes = attributes?.apply {
                    gravity = Gravity.BOTTOM
                    dimAmount = 0.7f
                    flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                }
            }
        }
    }

    /**
     * Only logs, so this hook changes no size and the window keeps the layout set in
     * onCreateDialog.
     */
    override fun updateDialogLayout() {
        TuscanyLog.i("BrabeVexDialogFragment", "resizeWindowToFullScreen")
    }

    private fun getBinding(): WeekSelectorBinding = binding!!

    private fun loadMonthData(value: DateHeaderModel?) {
        if (value == null) return
        viewModel.loadWeekData(value) { sessions -> onDataLoaded(sessions) }
    }

    private fun setupView() {
        getBinding().imgClose.setOnClickListener { onCloseClicked(it) }
        getBinding().txtHeader.text =
            viewModel.formatWeekRange(selectedWeekDate.start, selectedWeekDate.end)

        // The adapter must exist before data is requested, because a result that reaches a null
        // adapter is silently dropped.
        setupRecyclerView()
        loadMonthData(selectedWeekDate)
        observeDonutData()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun observeDonutData() {
        // Each emission must be a non-null map. Only the message and the type from each triple are
        // passed to the adapter, and the map keys are ignored.
        viewModel.donutLiveData.observe(viewLifecycleOwner) {
            updateDonutItems(it!!)
        }
    }

    private fun updateDonutItems(donutItemModels: HashMap<DonutType, Triple<String, DonutType, String>>) {
        donutItemModels.forEach { (_, value) ->
            adapter?.updateDonutMessage(value.third, value.second)
        }
    }

    private fun onDataLoaded(weekList: ArrayList<WeekViewItem>) {
        // Posts to the UI thread so the adapter is touched there whichever thread delivers the
        // list. If the dialog has no activity, the update is dropped.
        activity?.runOnUiThread {
            updateAdapter(weekList)
        }
    }

    private fun setupRecyclerView() {
        adapter = WeekRecyclerAdapter().also {
            it.setDialogMode(true)
        }
        getBinding().recyclerWeek.layoutManager = LinearLayoutManager(requireContext())
        getBinding().recyclerWeek.adapter = adapter
    }

    private fun updateAdapter(weekList: ArrayList<WeekViewItem>) = adapter?.setSessions(weekList)

    override fun unbindView() {
        binding = null
    }
}
