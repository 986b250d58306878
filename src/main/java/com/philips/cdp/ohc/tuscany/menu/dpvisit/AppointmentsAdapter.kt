/*
 * Builds one list view of dental appointments from two lists, upcoming and past, with an
 * add-appointment row between them. Row positions come from the two list sizes. For 2 upcoming and
 * 3 past events the rows are: 0 upcoming header, 1–2 upcoming events, 3 add row, 4 past header,
 * 5–7 past events. With no upcoming events the add row moves to 0 and the past header to 1.
 * getItemViewType picks one of three row types, getView builds the matching view, and getItem maps
 * event rows back to list entries. A click on the add row is passed to the listener.
 */
package com.philips.cdp.ohc.tuscany.menu.dpvisit

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.philips.ohc.sonicpro.R
import app.elvivik.support.setGone
import app.elvivik.support.setVisible

class AppointmentsAdapter(
    context: Context?,
    upcomingEventList: List<EventData>,
    pastEventList: List<EventData>,
    private val addEventClickListener: MyAppointmentsFragment.AddAppointmentListener
) :
    BaseAdapter() {

    /**
     * View type ids must stay in the range 0 until typesCount, because ListView uses them as
     * indexes into its per-type recycle pools.
     */
    companion object {
        private const val typesCount = 3
        private const val typeCategoryHeader = 0
        private const val typeAdd = 1
        private const val typeAppointmentEvent = 2
    }

    private val inflater = LayoutInflater.from(context)
    private var upcomingEvents: List<EventData> = upcomingEventList
    private var pastEvents: List<EventData> = pastEventList

    // One add row, plus a header row for each non-empty section.
    override fun getCount(): Int {
        var itemCount = 1
        if (upcomingEvents.isNotEmpty()) {
            itemCount++
        }
        if (pastEvents.isNotEmpty()) {
            itemCount++
        }
        // Example: 2 upcoming and 3 past give 2 + 3 + 3 = 8 rows. When both lists are empty, only
        // the add row remains, so the count is 1.
        return upcomingEvents.size + pastEvents.size + itemCount
    }

    /**
     * Returns the event for an event row, and null for header and add rows or when both lists are
     * empty. Upcoming rows are offset by 1 for their header. Past rows are offset by the upcoming
     * rows plus 3 (upcoming header, add row, past header), or by 2 (add row, past header) when
     * there are no upcoming events. Example: with 2 upcoming, position 5 gives pastEvents[5 - 2 -
     * 3] = pastEvents[0].
     */
    override fun getItem(position: Int): EventData? {
        return if (hasNoEvents()) {
            null
        } else if (isUpcomingItem(position)) {
            upcomingEvents[position - 1]
        } else if (isPastItemAfterUpcoming(position)) {
            pastEvents[position - upcomingEvents.size - 3]
        } else if (isPastItemWithoutUpcoming(position)) {
            pastEvents[position - upcomingEvents.size - 2]
        } else {
            null
        }
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The add check must run first: with no upcoming events position 0 is the add row, but
     * isTypeHeaderPosition also returns true for 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isAddButtonPosition(position) -> typeAdd
            isTypeHeaderPosition(position) -> typeCategoryHeader
            else -> typeAppointmentEvent
        }
    }

    override fun getViewTypeCount(): Int {
        return typesCount
    }

    /**
     * Dispatches on row type; the else branch is not reached while getItemViewType returns only
     * the three known types.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (getItemViewType(position)) {
            typeCategoryHeader -> getTypeHeaderView(position, convertView)
            typeAppointmentEvent -> getEventItemView(position, convertView, parent)
            typeAdd -> getAddButtonView(convertView)
            else -> convertView!!
        }
    }

    @SuppressLint("InflateParams")
    private fun getAddButtonView(convertView: View?): View {

        // A recycled view is reused only if it contains the add image, which shows it came from
        // appointment_add; otherwise a fresh one is inflated.
        var view =
            if (convertView != null) {
                convertView.findViewById<ImageView>(R.id.addAppointmentImageView)
            } else {
                null
            }
        val v = if (convertView == null || view == null) {
            inflater.inflate(R.layout.appointment_add, null)
        } else {
            convertView
        }
        view = v.findViewById<ImageView>(R.id.addAppointmentImageView)
        if (view != null) {
            // The listener is set on every bind, replacing any earlier one on a reused view.
            view.setOnClickListener { addEventClickListener.onAddClicked() }
        }
        return v
    }

    /**
     * Position 0 is a header only when there are upcoming events, so it gets the upcoming title;
     * any other header position is the past header. Visibility is set on every bind, so a recycled
     * header never keeps an old state, and a header whose section is empty is hidden.
     */
    @SuppressLint("InflateParams")
    private fun getTypeHeaderView(position: Int, convertView: View?): View {

        val typeHeader: Boolean
        var textView = if (convertView != null) {
            convertView.findViewById<TextView>(R.id.textAppointmentType)
        } else {
            null
        }
        val view = if (convertView == null || textView == null) {
            inflater.inflate(R.layout.appointment_type, null)
        } else {
            convertView
        }
        textView = view.findViewById<TextView>(R.id.textAppointmentType)
        if (position == 0) {
            typeHeader = upcomingEvents.isNotEmpty()
            textView?.setText(R.string.DP_UPCOMING)
        } else {
            typeHeader = pastEvents.isNotEmpty()
            textView?.setText(R.string.DP_PAST_APPTS)
        }
        if (typeHeader) {
            view?.setVisible()
        } else {
            view?.setGone()
        }
        return view
    }

    /**
     * Reuses a recycled view only if it holds appointmentItemViewLayout. Title and scheduleTime
     * come from getItem, so a null item leaves both text fields empty.
     */
    private fun getEventItemView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = if (convertView == null || convertView
                .findViewById<View>(R.id.appointmentItemViewLayout) == null
        ) {
            inflater.inflate(R.layout.appointment_item_view, parent, false)
        } else {
            convertView
        }
        val title = view.findViewById<View>(R.id.title) as TextView
        title.text = getItem(position)?.title
        val description = view.findViewById<View>(R.id.description) as TextView
        description.text = getItem(position)?.scheduleTime
        return view
    }

    private fun hasNoEvents(): Boolean {
        return if (upcomingEvents.isEmpty() && pastEvents.isEmpty()) {
            true
        } else {
            false
        }
    }

    /**
     * The add row sits at 0 when there are no upcoming events, otherwise right after them at
     * upcomingEvents.size + 1 (3 for two upcoming events).
     */
    private fun isAddButtonPosition(position: Int): Boolean {
        return if (upcomingEvents.isEmpty() && position == 0) {
            true
        } else if ((upcomingEvents.isNotEmpty()
                    ) && position == upcomingEvents.size + 1
        ) {
            true
        } else false
    }

    /**
     * Position 0 is always reported as a header, even when it is the add row; getItemViewType
     * checks the add position first to cover that. The past header is at upcomingEvents.size + 2
     * after upcoming events, or at 1 when there are none.
     */
    private fun isTypeHeaderPosition(position: Int): Boolean {
        return if (position == 0) {
            true
        } else if ((upcomingEvents.isNotEmpty()
                    ) && position == upcomingEvents.size + 2
        ) {
            true
        } else if (upcomingEvents.isEmpty() && position == 1) {
            true
        } else {
            false
        }
    }

    /**
     * Here upcomingEvents.size is 0, so this means position >= 2, the rows after the add row and
     * past header.
     */
    private fun isPastItemWithoutUpcoming(position: Int): Boolean {
        return (pastEvents.isNotEmpty()
                && upcomingEvents.isEmpty()) && position >= upcomingEvents.size + 2
    }

    private fun isPastItemAfterUpcoming(position: Int): Boolean {
        return (pastEvents.isNotEmpty()
                && upcomingEvents.isNotEmpty()) && position >= upcomingEvents.size + 3
    }

    private fun isUpcomingItem(position: Int): Boolean {
        return (upcomingEvents.isNotEmpty()
                ) && position > 0 && position < upcomingEvents.size + 1
    }

    /**
     * Replaces both lists together, so getCount and getItem read the same pair. No data-set change
     * notification is sent from here.
     */
    fun updateEvents(upcomingEventList: List<EventData>, pastEventList: List<EventData>) {
        upcomingEvents = upcomingEventList
        pastEvents = pastEventList
    }
}
