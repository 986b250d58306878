/*
 * Shows the sessions of one day in a list and reloads it when the selected date changes or the
 * activity-wide view model asks for a refresh. Dates come from the parent fragment's view model,
 * and loading goes through this fragment's own view model. Results flow back through its sessions
 * and loading LiveData into the adapter and the progress bar. A pending date selection from the
 * activity view model is applied to the first session once and then cleared.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.dayview

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.philips.cdp.ohc.tuscany.BaseNavigationFragment
import com.philips.cdp.ohc.tuscany.regular_use.RegularUseViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.WeeklyInsightViewModel
import com.philips.ohc.sonicpro.R
import app.databinding.DayListBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import java.util.Date

class DayViewFragment : BaseNavigationFragment() {
    companion object {
        const val SIZE = 8
    }

    private var binding: DayListBinding? = null
    /**
     * These lazies use no synchronisation, so they rely on being read from the main thread.
     */
    private val dayViewModel: DayViewViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel() }
    private val regularUseViewModel: RegularUseViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel() }
    /**
     * Resolved against the parent fragment, so this instance is shared with other children of that
     * parent rather than owned by this fragment.
     */
    private val weekViewModel: WeeklyInsightViewModel by lazy { getParentViewModel() }

    private var adapter: DayRecyclerAdapter? = null

    override fun bindView(rootView: View) {
        binding = DayListBinding.bind(rootView)
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_day_view


    /**
     * The adapter must exist before the observers start, because their handlers dereference it
     * with !!.
     */
    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        setupRecyclerView()

        observeProgress()
        observeDaySessions()
        observeSelectedDate()
        observeRefresh()
    }

    private fun observeRefresh() {
        regularUseViewModel.refreshLiveData.observe(viewLifecycleOwner) {
            onRefreshRequested(it)
        }
    }

    private fun onRefreshRequested(refresh: Boolean) {
        // isAdded skips the reload while the fragment is detached; resetting the flag afterwards
        // means each refresh request is handled only once.
        if (refresh && isAdded) {
            weekViewModel.selectedDate.value?.let {
                adapter?.clearItems()
                dayViewModel.loadDay(weekViewModel.selectedDate.value!!)
            }
            regularUseViewModel.setRefresh(false)
        }
    }

    private fun observeSelectedDate() {
        weekViewModel.selectedDate.observe(viewLifecycleOwner) {
            onDateSelected(it)
        }
    }

    private fun onDateSelected(it: Date?) {
        adapter!!.clearItems()
        if (it != null) dayViewModel.loadDay(it)
    }

    private fun observeDaySessions() {
        dayViewModel.sessions.observe(viewLifecycleOwner) {
            onDaySessionsChanged(it)
        }
    }

    private fun onDaySessionsChanged(it: List<DaySessionData>) {
        // The pair's second value becomes the first session's selected index, but only when that
        // session has a report; clearing the pair afterwards stops a later reload from reusing it.
        if (regularUseViewModel.dateSelectionLiveData.value != null) {
            if (it.isNotEmpty() && it[0].report != null) it[0].selectedIndex =
                regularUseViewModel.dateSelectionLiveData.value!!.second
        }
        regularUseViewModel.dateSelectionLiveData.value = null
        adapter!!.setItems(it.toMutableList())
    }

    private fun observeProgress() {
        dayViewModel.loading.observe(viewLifecycleOwner) {
            onProgressChanged(it)
        }
    }

    private fun onProgressChanged(it: Boolean) = binding!!.progressBar.run {
        if (it) setVisible() else setGone()
    }


    override fun getPageName(): String?
        = null

    override fun getTitleResId(): Int? = null

    private fun setupRecyclerView() = binding!!.run {
        dayRecyclerView.setHasFixedSize(true)
        // Keeps up to three off-screen rows bound so that scrolling back to them needs no rebind.
        dayRecyclerView.setItemViewCacheSize(3)
        adapter = DayRecyclerAdapter()
        dayRecyclerView.adapter = adapter
        dayRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun getViewModel() = viewModel<DayViewViewModel>().value
    private fun getSharedViewModel() = activityViewModel<RegularUseViewModel>().value
    private fun getParentViewModel() =
            requireParentFragment().viewModel<WeeklyInsightViewModel>().value

    /**
     * Handlers that use binding!! would throw after this point; observers tied to
     * viewLifecycleOwner stop along with the view.
     */
    override fun unbindView() {
        binding = null
    }

}
