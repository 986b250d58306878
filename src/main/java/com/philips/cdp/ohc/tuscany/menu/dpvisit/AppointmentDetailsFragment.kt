/*
 * Shows the details of one calendar event, which arrives as a serialized EventData argument. When
 * the view is created it builds the toolbar, reads the argument and fills the text views. On every
 * resume it reads the event again through CalendarEventReader and rebinds it, or goes back if the
 * event no longer exists. The edit button opens the calendar app's view of the event through a
 * launcher registered in onAttach. When that activity returns, a progress bar shows for two
 * seconds on the shared handler before the reload runs, and onPause cancels the reload and hides
 * the bar.
 */
package com.philips.cdp.ohc.tuscany.menu.dpvisit

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.ohc.sonicpro.R
import app.databinding.AppointmentBinding
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import feedback.ApptentiveManager
import app.toolbar.EditSaveToolbar

class AppointmentDetailsFragment : BaseFragment() {

    /**
     * The bundle key "event" must match the key that readEventArgument reads back.
     */
    companion object Factory {
        fun newInstance(eventData: EventData): AppointmentDetailsFragment {
            val fragment = AppointmentDetailsFragment()
            val bundle = Bundle()
            bundle.putSerializable("event", eventData)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Carries only the delayed reload from showLoadingThenRefresh, so onPause can cancel it by
     * clearing every callback on this handler.
     */
    private val handler =
        Handler(Looper.getMainLooper())
    /**
     * Non-null only between bindView and unbindView; getBinding throws a NullPointerException
     * outside that window.
     */
    private var binding: AppointmentBinding? = null
    /**
     * Set first from the arguments, then replaced by each successful provider read;
     * launchCalendarEditor takes the id and the start and end times from it.
     */
    private lateinit var eventData: EventData
    /**
     * Registered in onAttach because activity-result launchers must be registered before the
     * fragment reaches the started state.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun getPageName(): String
        = "AppointmentDetailsScreen"

    override fun getLayoutId(): Int
        = R.layout.appointment_details

    override fun bindView(rootView: View) {
        binding = AppointmentBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    /**
     * readEventArgument must run before bindEventToViews, because eventData is lateinit and
     * reading it unset throws.
     */
    override fun initUiOnViewCreated() {
        setupToolbar()
        readEventArgument()
        bindEventToViews(eventData)
    }

    private fun readEventArgument() {
        val args = requireArguments()
        // API 33 and later use the typed lookup. In both branches a missing argument, or one that
        // is not an EventData, ends in a NullPointerException from !!.
        eventData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable("event", EventData::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            (args.getSerializable("event") as? EventData)!!
        }
    }

    private fun getBinding() = binding!!

    private fun setupToolbar() {
        with(getBinding()) {
            EditSaveToolbar(
                editSaveToolbarContainer = this.toolbar.root,
                titleTextResID = R.string.DP_APPOINMENT_DETAILS,
                onBackClickListener = {
                    this@AppointmentDetailsFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                },
                onCancelClickListener = { },
                onEditSaveClickListener = { editEvent() }
            )
        }
    }

    private fun bindEventToViews(eventData: EventData) {
        with(getBinding()) {
            appointmentTitleTextView.text = eventData.title
            appointmentLocationTextView.text = eventData.location
            appointmentScheduleTimeTextView.text = eventData.scheduleTime
            appointmentCalendarValueTextView.text = eventData.calendarName
            appointmentAlertValueTextView.text = eventData.alert
            appointmentNotesValueTextView.text = eventData.description
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The result code and data are ignored, so returning from the calendar app, even without
        // saving, starts the delayed reload with request code 1.
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                showLoadingThenRefresh(1)
            }
    }

    /**
     * Reading again on each resume picks up edits made in the calendar app while this screen was
     * hidden.
     */
    override fun onResume() {
        super.onResume()
        loadEventDetails()
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending delayed reload so it does not run while the fragment is paused.
        handler.removeCallbacksAndMessages(null)
        getBinding().loadingProgressBar.setGone()
    }

    private fun loadEventDetails() {
        val reader = CalendarEventReader(requireContext())
        // A null result means no row has this id with deleted = 0, or the read failed with a
        // SecurityException.
        val data = reader.getEventById(eventData.eventId) ?: run {
            // Event no longer exists; go back on the main thread
            Handler(Looper.getMainLooper()).post {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            return
        }
        eventData = data
        bindEventToViews(data)
    }

    /**
     * Only request code 1 does anything. The bar stays visible for 2000 ms, and then the reload
     * runs and hides the bar again.
     */
    private fun showLoadingThenRefresh(reqCode: Int) {
        if (reqCode == 1) {
            val loading = getBinding().loadingProgressBar
            loading.setVisible()
            handler.postDelayed({
                loadEventDetails()
                getBinding().loadingProgressBar.setGone()
            }, 2000)
        }
    }

    private fun editEvent() {
        CalendarAnalytics.trackSpecialEvent("editDentalAppointment")
        launchCalendarEditor(eventData.eventId)
    }

    private fun launchCalendarEditor(eventId: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // eventId must be a numeric string; for example "42" gives the events content URI with /42
        // appended, and anything non-numeric throws NumberFormatException.
        val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId.toLong())
        intent.data = uri
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventData.startTime.toLong())
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventData.endTime?.toLong())
        startForResult.launch(intent)
    }

    override fun onBackPressed(): Boolean {
        // The feedback event is engaged before the default back handling, whose result is returned
        // unchanged.
        ApptentiveManager.engageEvent("Checked DP appointment details (back button)")
        return super.onBackPressed()
    }
}
