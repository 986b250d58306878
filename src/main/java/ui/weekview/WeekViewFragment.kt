/*
 * Shows one week of brushing data in a RecyclerView and reloads it whenever the week changes. A
 * reload can come from the parent fragment's selectedDayItem, from a true refresh flag in
 * RegularUseViewModel, or from a CONTENTFUL_SYNC_COMPLETE event bus message, and all three go
 * through loadWeekData. loadWeekData fetches the week's items, gives them to the adapter, then
 * requests brush-head info, whose summary comes back through brushHeadLiveData. Donut insight
 * messages reach the adapter on their own path, through donutLiveData.
 */
package ui.weekview

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.WeeklyRecyclerBinding
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import com.philips.cdp.ohc.tuscany.BaseNavigationFragment
import com.philips.cdp.ohc.tuscany.bhm.SmartBhTrackerJetPackFragment
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.tuscany.regular_use.RegularUseViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.WeeklyInsightViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.LastActiveBHInfoViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekSummary
import date.header.DateHeaderModel
import com.philips.ohc.sonicpro.R
import kotlin.Triple
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class WeekViewFragment : BaseNavigationFragment(){

    companion object {
        private const val TAG = "WeekViewFragment"
    }


    /**
     * This is lazy because the parent fragment exists only once this fragment is attached.
     * Resolving the view model on the parent scopes it there, so this fragment sees the same
     * selection the parent changes.
     */
    private val parentWeekViewModel: WeeklyInsightViewModel by lazy {
        requireParentFragment().viewModel<WeeklyInsightViewModel>().value
    }

    private val weekViewModel: WeekViewViewModel by viewModel()
    private val lastActiveBhInfoViewModel: LastActiveBHInfoViewModel by activityViewModel()
    private val regularUseViewModel: RegularUseViewModel by activityViewModel()

    override fun getTitleResId() = null


    override fun getLayoutId() = R.layout.fragment_week_view
    override fun getPageName() = null

    /**
     * Set in bindView and cleared in unbindView; the binding getter below throws outside that
     * window.
     */
    private var _binding: WeeklyRecyclerBinding?=null
    private var adapter: WeekRecyclerAdapter?=null

    override fun bindView(rootView: View) {
        _binding = WeeklyRecyclerBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        setupRecyclerView()
        parentWeekViewModel.selectedDayItem.observe(viewLifecycleOwner) { onSelectedWeekChanged(it) }
        observeViewModels()
    }

    private fun observeViewModels(){
        regularUseViewModel.refreshLiveData.observe(viewLifecycleOwner) { handleWeekSelected(it) }

        weekViewModel.donutLiveData.observe(viewLifecycleOwner) { handleInsightMessages(it) }

        lastActiveBhInfoViewModel.brushHeadLiveData.observe(viewLifecycleOwner) { handleWeekUpdate(it) }
    }

    private fun handleWeekSelected(isWeekDateClicked :Boolean){
        // Only a true flag reloads. Clearing the flag afterwards stops the same week from loading
        // again when the last value is delivered to a new observer.
        if(isWeekDateClicked){
            logI("WeekViewFragment", "selected week:"+parentWeekViewModel.selectedDayItem.value.toString())
            loadWeekData(parentWeekViewModel.selectedDayItem.value )
            regularUseViewModel.setRefresh(false)
        }
    }
    private fun handleInsightMessages(insightMessage : HashMap<DonutType, Triple<String, DonutType, String>>){
        logI(TAG, "insightMessage observe received")
        // Each triple holds the week key, the donut type and the insight's title: the title and
        // its donut type reach the adapter.
        insightMessage.entries.forEach { (_, triple) ->
            adapter?.updateDonutMessage(triple.third, triple.second)
        }
    }
    private fun handleWeekUpdate( brushHeadModel: WeekSummary){
        adapter?.updateBrushHeadModel(brushHeadModel)
        // A summary with at least one brush-head use cancels the brush-head-use OS notification; a
        // count of zero leaves it showing.
        if (brushHeadModel.brushHeadUsageCount > 0)
            Notify.cancelNotification(
                context,
                NotifyChannel.Type.OS_NOTIFICATION_BRUSH_HEAD_USE
            )
    }

    private fun loadWeekData(datesModel: DateHeaderModel?){
        // Null means no week is selected yet, so nothing is fetched.
        if(datesModel==null) return

        weekViewModel.fetchDonutData(datesModel.start,datesModel.end,
            onSuccess = {
                regularUseViewModel.updateCurrentWeekSessions(it, datesModel.end)
                activity?.runOnUiThread {
                    logI(TAG, "fetchData updateList")
                    adapter?.setSessions(it)
                    // This is requested only after setSessions, so the summary handled in
                    // handleWeekUpdate reaches a list that is already filled.
                    lastActiveBhInfoViewModel.getBrushHeadInfo()
                }
                }
        )
    }

    private val binding:WeeklyRecyclerBinding
        get() = _binding!!
    private fun setupRecyclerView() {
        adapter = WeekRecyclerAdapter(::handleAdapterEvent)
        binding.weeklyRecyclerView.apply {
            layoutManager = LinearLayoutManager( requireContext())
            // Inside apply, adapter names the RecyclerView's property, so the fragment's field
            // needs the qualified this.
            adapter = this@WeekViewFragment.adapter

        }
    }

    /**
     * Only a WeekSummary event navigates, and it opens the brush-head tracker; any other event
     * type is ignored.
     */
    private fun handleAdapterEvent(it: Any){
        when(it){
            is WeekSummary -> {
                getHomeNavigation().navigateTo(SmartBhTrackerJetPackFragment())
            }
        }
    }

    private fun onSelectedWeekChanged(selectedWeek : DateHeaderModel?){
        logI(TAG, "selectedWeek observe received")
        loadWeekData(selectedWeek)
    }

    override fun unbindView() {
        _binding = null
    }
    override fun onStart() {
        super.onStart()
        this.register()
    }

    override fun onStop() {
        super.onStop()
        this.unregister()
    }
    /**
     * Delivered on the main thread, and only between onStart and onStop while the fragment is
     * registered. A sync-complete event reloads the currently selected week.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        if (response.key == EventBusKey.CONTENTFUL_SYNC_COMPLETE) {
            logI(TAG, "EventBusKey.CONTENTFUL_SYNC_COMPLETE")
            loadWeekData(parentWeekViewModel.selectedDayItem.value)
        }
    }
}
