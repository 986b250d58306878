/*
 * Shows a month of session data in a list, with a date header for picking the period. When
 * weeksLiveData emits, a header holder is built; a date picked in it goes into
 * selectedWeekLiveData, which DateHelper.getMonthWeeks turns into monthWeeksLiveData, whose
 * observer loads sessions and passes them to the adapter on the UI thread. Reloads are triggered
 * by the activity-scoped view model (page index and refresh flag) and by event bus events. The
 * adapter is built and event registration made in onCreate and undone in onDestroy, so both span
 * every view the fragment creates.
 */
package com.philips.cdp.ohc.tuscany.regular_use.month

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.philips.cdp.ohc.tuscany.BaseNavigationFragment
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.main.BottomNavItems
import com.philips.cdp.ohc.tuscany.regular_use.RegularUseViewModel
import date.header.DateHeaderModel
import date.header.DateSectionHeaderHolder
import com.philips.cdp.ohc.tuscany.regular_use.date_section_header.DisplayMode
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.databinding.MonthViewBinding
import app.elvivik.support.DateHelper
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import monthview.ui.MonthAdapter
import monthview.ui.MonthViewModel
import brabevex.MonthWeekDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MonthViewFragment : BaseNavigationFragment(){

    val monthViewModel: MonthViewModel by viewModel()
    /**
     * Built in onCreate, before setupRecyclerView attaches it, and kept across view recreation.
     */
    private lateinit var monthViewAdapter: MonthAdapter

    /**
     * Activity-scoped, so its page index and refresh flag are shared with other fragments of the
     * same activity.
     */
    private val regularUseViewModel: RegularUseViewModel by activityViewModel()

    /**
     * Null until weeksLiveData first emits and after unbindView; every use goes through a safe
     * call, so calls before then do nothing.
     */
    private var dateSelector: DateSectionHeaderHolder? = null

    companion object {}

    override fun getLayoutId(): Int = R.layout.fragment_month_view

    override fun getTitleResId(): Int? = null

    override fun getPageName(): String? = null

    private var binding: MonthViewBinding? = null

    override fun bindView(rootView: View) {
        binding = MonthViewBinding.bind(rootView)
    }

    override fun unbindView() {
        // Dropping the binding and holder releases the destroyed view; getBinding throws after
        // this until bindView runs again.
        binding = null
        dateSelector = null
    }

    private fun getBinding(): MonthViewBinding {
        return binding!!
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        // On a fresh view dateSelector is still null here, so only refreshWeeks takes effect;
        // selectLatest is skipped.
        refreshMonths()
        setupRecyclerView()
        observeViewModel()
        observeSelectedMonth()
    }

    private fun refreshMonths() {
        monthViewModel.refreshWeeks()
        dateSelector?.selectLatest()
    }

    private fun observeViewModel() {
        regularUseViewModel.pageIndexLiveData.observe(viewLifecycleOwner) { currentIndex ->
            if (currentIndex != null && currentIndex == 1){
                refreshMonths()
            }
        }
        monthViewModel.weeksLiveData.observe(viewLifecycleOwner) { weeks ->
            dateSelector = DateSectionHeaderHolder(requireView(), weeks, displayMode = DisplayMode.MONTH, onChange = { date ->
                onChange(date)
            })
        }
        monthViewModel.selectedWeekLiveData.observe(viewLifecycleOwner) {week ->
            monthViewModel.monthWeeksLiveData.value = DateHelper.getMonthWeeks(week.start)
        }
        monthViewModel.monthWeeksLiveData.observe(viewLifecycleOwner) { monthWeeks ->
            submitMonthData(monthWeeks)
        }
    }

    private fun isDateSelectorShowing(): Boolean {
        // A missing holder yields false, so a tab change with no header built yet still refreshes.
        return dateSelector?.isLastPosition() == true
    }

    private fun setupRecyclerView() {
        getBinding().monthRecycler.layoutManager = LinearLayoutManager(requireContext())
        getBinding().monthRecycler.adapter = monthViewAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.register()
        monthViewAdapter = MonthAdapter { bar ->
            onBarClicked(bar)
        }
    }

    private fun onBarClicked(week: DateHeaderModel) {
        showDateDialog(week)
    }

    private fun onChange(date: DateHeaderModel) {
        monthViewModel.selectedWeekLiveData.value = date
    }

    private fun submitMonthData(monthData: ArrayList<MonthWeekModel>) {
        // The result goes to the adapter through runOnUiThread; if the fragment has no activity by
        // then, the data is dropped.
        monthViewModel.loadSessions(monthData) { data ->
            activity?.runOnUiThread { monthViewAdapter.setSessions(data) }
        }
    }

    private fun showDateDialog(weekDates: DateHeaderModel) {
        // Bar clicks while the fragment isn't visible open no dialog.
        if (isVisible) {
            val homeNavigation = getHomeNavigation()
            val dialogManager = DialogManager(childFragmentManager)
            val instance = MonthWeekDialog.newInstance(weekDates)
            // A non-cancelable dialog is not dismissed by back press or outside touch.
            instance.isCancelable = false
            dialogManager.show(instance)
            homeNavigation.registerDialog(dialogManager)
        }
    }

    private fun observeSelectedMonth() {
        regularUseViewModel.refreshLiveData.observe(viewLifecycleOwner) { refresh ->
            if (refresh) {
                logI("MonthViewFragment", "selected month:" + monthViewModel.selectedWeekLiveData.value)
                // Reloads sessions for the weeks already computed, without recalculating them;
                // nothing happens when none are set.
                monthViewModel.monthWeeksLiveData.value?.let { submitMonthData(it) }
                // Clearing the flag stops a reload each time this observer is re-attached, since
                // LiveData replays its latest value to new observers.
                regularUseViewModel.setRefresh(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.unregister()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        when (response.key) {
            EventBusKey.HOME_TAB_CHANGE -> {
                // Refreshes only on a switch to the regular-use tab, and only if the header is not
                // at its last position or the devices have changed.
                if (response.value == BottomNavItems.REGULAR_USE && (!isDateSelectorShowing() || monthViewModel.hasDevicesChanged())) {
                    refreshMonths()
                }
            }
            EventBusKey.CONTENTFUL_SYNC_COMPLETE -> {
                // Reloads sessions for the month on screen, if any, after the sync completes.
                monthViewModel.monthWeeksLiveData.value?.let { submitMonthData(it) }
            }
            else -> {
                TuscanyLog.d("Platform", "EventBusResponse key unknown")
            }
        }
    }
}
