/*
 * Shows the regular-use week view. A date section header picks a week, a seven-column grid of day
 * cells picks a day, and a ViewPager2 switches between an overview page and a selected-day page.
 * State is shared through the fragment-scoped WeeklyInsightViewModel and the activity-scoped
 * RegularUseViewModel: header changes push days into the grid, day clicks set selectedDate, and
 * selectedDate drives the pager page. initUiOnViewCreated must create the adapter before
 * observeViewModels attaches it to the recycler view. EventBus registration lasts from onCreate to
 * onDestroy, while the binding only exists between bindView and unbindView.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.philips.cdp.ohc.tuscany.BaseNavigationFragment
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.main.BottomNavItems
import com.philips.cdp.ohc.tuscany.regular_use.RegularUseViewModel
import date.header.DateHeaderModel
import date.header.DateSectionHeaderHolder
import com.philips.cdp.ohc.tuscany.regular_use.date_section_header.DisplayMode
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.databinding.WeekDatesBinding
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import java.util.Date

class WeekParentFragment: BaseNavigationFragment() {

    companion object {}

    @get:JvmName("weekViewModelValue") private val weekViewModel: WeeklyInsightViewModel by viewModel()
    @get:JvmName("regularUseViewModelValue") private val regularUseViewModel: RegularUseViewModel by activityViewModel()

    private var binding: WeekDatesBinding? = null

    private var weekAdapter: DayPickerAdapter? = null
    private var dateSelector : DateSectionHeaderHolder?=null

    /**
     * Throws if called before bindView or after unbindView.
     */
    private fun getBinding(): WeekDatesBinding {
        return binding!!
    }

    fun getWeekViewModel(): WeeklyInsightViewModel = weekViewModel
    private fun getRegularUseViewModel(): RegularUseViewModel = regularUseViewModel

    override fun getTitleResId(): Int? {
        return null
    }

    /**
     * All recycler view adapters initialized
     *
     */
    private fun initAdapter() {
        // Day clicks go to onDateClicked, which stores the date in the week view model.
        weekAdapter =
            DayPickerAdapter(getWeekViewModel().isImuSupported(), onDaySelect = this::onDateClicked)
    }

    /**
     * All viewpager adapters initialized here
     *
     */
    private fun setupPager(): ViewPager2 {
        return getBinding().weekParentViewPager.apply {
            adapter = FragmentClassPagerAdapter(
                childFragmentManager,
                lifecycle,
                getWeekViewModel().fragmentClasses
            )
            // Swiping is disabled, so the page only changes through the selectedDate observer.
            isUserInputEnabled = false
        }
    }

    private fun observeSelectedDate() {
        getRegularUseViewModel().dateSelectionLiveData.observe(viewLifecycleOwner) { pair ->
            pair?.let {
                dateSelector?.selectDate(it.first)
                weekAdapter?.selectDate(it.first)
            }
        }
    }

    private fun isDateSelectorOpen(): Boolean {
        // The header counts as open only when it sits at its last position. A header that has not
        // yet been created gives false.
        return dateSelector?.isLastPosition() == true
    }

    private fun observeViewModels() {
        getWeekViewModel().dayChanged.observe(viewLifecycleOwner) { loading->
            if (loading) {
                resetSelection()
                // The flag works as a one-shot trigger: it is cleared after the reset, so the
                // reset does not run again until the flag is set to true.
                getWeekViewModel().dayChanged.setValue(false)
            }
        }
        getRegularUseViewModel().pageIndexLiveData.observe(viewLifecycleOwner) { index->
            onPageSelected(getRegularUseViewModel().pageIndexLiveData.value!!)
            if (index==0) {
               resetSelection()
            }
        }
        getWeekViewModel().dayItems.observe(viewLifecycleOwner) { dayItems->
            dateSelector = DateSectionHeaderHolder(
                requireView(),
                dayItems!!,
                displayMode = DisplayMode.WEEK,
                onChange = ::onChange
            )
        }

        getWeekViewModel().selectedDate.observe(viewLifecycleOwner) { date->
            getBinding().weekParentViewPager.setCurrentItem(if (date==null) 0 else 1, false)
        }

        getBinding().datesRecyclerView.apply {
            adapter = weekAdapter
            // Seven columns give one cell per weekday.
            layoutManager = GridLayoutManager(context, 7)
        }
    }

    /**
     * This method is called when updated date is selected on week date list
     *
     */
    private fun onChange(selectedDate : DateHeaderModel){
        // The header's start and end bound the days shown in the grid. The chosen header item is
        // also stored in the view model.
        val days = getWeekViewModel().getDatesBetween(selectedDate.start,selectedDate.end)
        getWeekViewModel().selectedDayItem.setValue(selectedDate)
        weekAdapter?.setDays(days)
    }

    private fun resetSelection(){
        // The day items are rebuilt and the header jumps to the latest entry. The grid's IMU flag
        // is then re-read in case the supported devices changed.
        getWeekViewModel().refreshDayItems()
        dateSelector?.selectLatest()
        updateSelectMessage()
        weekAdapter?.isIMUSupported = getWeekViewModel().isImuSupported()
    }

    private fun refreshOnTabSelected() {
        // Week session data is only resent when the header is on its last week, no day is selected
        // and onboarded devices are unchanged. Otherwise the whole selection is reset.
        if (isDateSelectorOpen() && !getWeekViewModel().hasSelectedDate() && !getWeekViewModel().hasDevicesOnboardedChanged()) {
            getRegularUseViewModel().sendWeekSessionData()
        } else {
            resetSelection()
        }
    }

    private fun onPageSelected(currentIndex: Int) {
        getRegularUseViewModel().trackDateGranularity(currentIndex)
    }

    private fun updateSelectMessage() {
        // Returns quietly when no view is bound.
        val message = binding?.selectDateMessage ?: return
        with(message) {
            if (getWeekViewModel().isImuSupported()) this.setVisible() else this.setGone()
        }
    }

    private fun onDateClicked(date: Date?) {
        getWeekViewModel().setSelectedDate(date)
    }


    override fun bindView(rootView: View) {
        binding = WeekDatesBinding.bind(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_week_parent
    }

    override fun getPageName(): String? {
        return null
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        getWeekViewModel().refreshDayItems()
        setupPager()
        initAdapter()
        observeViewModels()
        observeSelectedDate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        register()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pager adapter is dropped with the view so that it does not outlive the view's child
        // fragments.
        binding?.weekParentViewPager?.adapter = null
    }

    override fun unbindView() {
        binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        when (response.key) {
            EventBusKey.HOME_TAB_CHANGE -> {
                if (response.value == BottomNavItems.REGULAR_USE) {
                    getRegularUseViewModel().setTrackingEnabled(true)
                    refreshOnTabSelected()
                }
            }

            else -> TuscanyLog.i("WeekParentFragment", "onEventReceived: ${response.key}")
        }
    }


}
