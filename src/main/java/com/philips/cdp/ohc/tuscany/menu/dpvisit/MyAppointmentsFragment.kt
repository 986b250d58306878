package com.philips.cdp.ohc.tuscany.menu.dpvisit

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import app.databinding.AppointmentListBinding
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyAppointmentsFragment : BaseFragment() {

    /**
     * Non-null only between bindView and unbindView; getBinding throws if read outside that
     * window.
     */
    private var binding: AppointmentListBinding? = null
    private val viewModel by viewModel<MyDPAppointmentsViewModel>()
    private lateinit var appointmentAdapter: AppointmentsAdapter
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    /**
     * Posts the delayed hide to the main thread; it is cleared in onPause so no hide runs once the
     * screen is paused.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val addAppointmentListener = AddAppointmentListener { onAddAppointmentClicked() }

    companion object {
        private const val REQUEST_CALENDAR_NEW_EVENT = 1
    }

    private val getBinding: AppointmentListBinding
        get() = binding!!

    override fun getPageName() = "MyAppointmentsScreen"

    override fun getLayoutId(): Int = R.layout.my_appointments_with_events

    override fun unbindView() {
        binding = null
    }

    override fun bindView(rootView: View) {
        binding = AppointmentListBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        setupToolbar()
        setupListView()
        observeViewModel()
        viewModel.clearNotification()
    }

    /**
     * The result launcher must be registered before the fragment is created, so it happens here
     * and not in a click handler.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onActivityResultReceived(result)
            }
    }

    override fun onPause() {
        super.onPause()
        // Drops any pending hideLoadingDelayed, so it cannot call startObserving after
        // unregisterObserver below, or touch the binding late.
        mainHandler.removeCallbacksAndMessages(null)
        viewModel.unregisterObserver()
        getBinding.loadingProgressBar.setGone()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the calendar app, so the list reflects
        // events added or changed there.
        viewModel.loadEvents()
    }

    private fun observeViewModel() {
        viewModel.eventsLiveData.observe(viewLifecycleOwner) { eventList ->
            handleEventListChanged(eventList)
        }
    }

    /**
     * Handles updates to the event list from the ViewModel.
     * Updates the list of appointments in the adapter based on the new event data.
     * @param eventList The new list of events.
     */
    private fun handleEventListChanged(
        eventList: Pair<ArrayList<EventData>, ArrayList<EventData>>
    ) {
        updateAppointments(eventList)
    }

    /**
     * Updates the UI with the latest list of upcoming and past appointments.
     * This method refreshes the appointment list in the adapter and updates the ListView height.
     * @param eventListPair A pair containing the list of upcoming events and past events.
     */
    private fun updateAppointments(eventListPair: Pair<ArrayList<EventData>, ArrayList<EventData>>) {
        appointmentAdapter.updateEvents(eventListPair.first, eventListPair.second)
        // Height depends only on the upcoming list: fill the parent when it has items, wrap
        // content when it is empty.
        updateListHeight(eventListPair.first)
        appointmentAdapter.notifyDataSetChanged()
    }

    private fun setupListView() {
        appointmentAdapter = AppointmentsAdapter(
            context, arrayListOf(), arrayListOf(), addAppointmentListener
        )
        val listView = getBinding.myAppointmentListView
        listView.adapter = appointmentAdapter
        listView.setOnItemClickListener { _, _, position, _ ->
            onAppointmentClicked(listView, position)
        }
    }

    private fun onAppointmentClicked(
        listView: ListView,
        position: Int
    ) {
        // Null items are skipped; any non-null item must be EventData or the cast throws.
        val adapterInfo = listView.adapter.getItem(position)
        adapterInfo?.let {
            openAppointmentDetails(it as EventData)
        }
    }

    /**
     * Navigates to the AppointmentDetailsFragment for the given event.
     * @param activeEvent EventData instance for which details need to be displayed.
     */
    private fun openAppointmentDetails(activeEvent: EventData) {
        // Resolved from Koin only when an appointment is actually opened.
        val homeNavigation: HomeNavigation by inject()
        homeNavigation.navigateTo(
            AppointmentDetailsFragment.newInstance(eventData = activeEvent)
        )
    }

    /**
     * Called when the add appointment button is clicked.
     * Tracks the special event and starts the event creation process.
     */
    private fun onAddAppointmentClicked() {
        CalendarAnalytics.trackSpecialEvent("addDentalAppointment")
        createCalendarEvent()
    }

    /**
     * Handles the response to the intent to create a new event in the calendar.
     * Shows a loading bar for two seconds and then triggers a list refresh to capture any new events.
     * @param requestCode Identifies the calendar request that returned.
     */
    private fun onCalendarResult(requestCode: Int) {
        if (requestCode == REQUEST_CALENDAR_NEW_EVENT) {
            getBinding.loadingProgressBar.setVisible()
            // The spinner stays up for 2000 ms (two seconds) before observing restarts and the
            // spinner is hidden.
            mainHandler.postDelayed({ hideLoadingDelayed() }, 2000)
        }
    }

    private fun hideLoadingDelayed() {
        viewModel.startObserving()
        getBinding.loadingProgressBar.setGone()
    }

    private fun onActivityResultReceived(result: ActivityResult) {
        // The result code and data are ignored, so a cancelled insert also triggers the delayed
        // refresh.
        onCalendarResult(REQUEST_CALENDAR_NEW_EVENT)
    }

    /**
     * Initiates the process to create a new dental cleaning event in the device calendar app.
     * It prepares an intent with the necessary data to create a new event and starts the activity
     * to allow the user to enter the details of the new event.
     * The title of the event is set to a predefined string indicating a dental cleaning appointment.
     */
    private fun createCalendarEvent() {
        val intent = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
        // Only pre-fills the title; the user can still edit it in the calendar app.
        intent.putExtra(CalendarContract.Events.TITLE, resources.getString(R.string.DENTAL_CLEANING))
        // Recorded before the calendar app opens, so the saved id reflects the state before the
        // user adds anything.
        viewModel.saveLastEventId()
        startForResult.launch(intent)
    }

    /**
     * Updates the height of the appointment list view based on the number of upcoming events.
     * If there are upcoming events, the list view will match the parent's height.
     * If there are no upcoming events, the list view will wrap its content.
     * @param upcomingEventList List of upcoming events to determine the appropriate height.
     */
    private fun updateListHeight(upcomingEventList: ArrayList<EventData>) {
        val params = getBinding.myAppointmentListView.layoutParams
        if (upcomingEventList.isNotEmpty()) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        getBinding.myAppointmentListView.layoutParams = params
    }

    private fun setupToolbar() {
        getBinding.toolbar.backButton.setOnClickListener { onBackClicked(it) }
        getBinding.toolbar.title.setText(R.string.TOOLS_APPT)
    }

    private fun onBackClicked(it: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * A fun interface, so the listener above can be written as a lambda.
     */
    fun interface AddAppointmentListener {
        fun onAddClicked()
    }
}
