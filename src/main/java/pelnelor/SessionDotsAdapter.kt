/*
 * Lists one row per date, each with a weekday label and one coloured dot per session. setSessions
 * fills a date-sorted TreeMap and refreshes the list; onBindViewHolder picks the date for a
 * position and passes its sessions to bind, which builds the dots through buildDotView.
 */
package pelnelor

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.elvivik.support.OnboardingNavUtils
import app.ui.DisplayFormatter
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionEntry
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionType
import com.philips.ohc.sonicpro.R
import java.util.Date
import java.util.TreeMap

class SessionDotsAdapter() : RecyclerView.Adapter<SessionDotsAdapter.SessionDotsViewHolder>() {
    /**
     * Keys stay in ascending date order, so adapter positions follow that order; only setSessions
     * fills this map.
     */
    private var sessionsByDate = TreeMap<Date, ArrayList<SessionEntry>>()

    inner class SessionDotsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(date: Date, list: ArrayList<SessionEntry>) {
            val dateTextView = itemView.findViewById<TextView>(R.id.date)
            dateTextView.text =
                DisplayFormatter.formatDateTime(date.time, "EEEEE")
            // Both branches set typeface and colour because a recycled holder keeps the style of
            // the date it last showed, such as today's bold.
            if (DateUtils.isToday(date.time)) {
                dateTextView.setTypeface(null, Typeface.BOLD)
                dateTextView.setTextColor(itemView.context.getColor(R.color.textPrimaryColor))
            } else {
                dateTextView.setTextColor(itemView.context.getColor(R.color.textSecondaryColor))
                dateTextView.setTypeface(null, Typeface.NORMAL)
            }
            val sessionsContainer = itemView.findViewById<LinearLayout>(R.id.sessionHolder)
            // Removes the dots left from the date this recycled view showed before; without this
            // they would pile up on each rebind.
            sessionsContainer.removeAllViews()
            list.forEach { session ->
                sessionsContainer.addView(
                    buildDotView(itemView.context, session.sessionType)
                )
            }
        }
    }

    private fun buildDotView(context: Context, sessionType: SessionType): ImageView {
        val dotView = ImageView(context)
        // GREEN and GREY get their own ids and images; every other session type falls to the amber
        // branch.
        when (sessionType) {
            SessionType.GREEN -> {
                dotView.id = R.id.dot_green
                dotView.setImageResource(R.drawable.ic_status_session)
            }

            SessionType.GREY -> {
                dotView.id = R.id.dot_grey
                dotView.setImageResource(R.drawable.ic_status_session_not_started)
            }

            else -> {
                dotView.id = R.id.dot_amber
                dotView.setImageResource(2131232261)
            }
        }

        // Each dot is a 16 dp square, converted to pixels for this context.
        val params = LinearLayout.LayoutParams(
            OnboardingNavUtils.dpToPixels(context, 16),
            OnboardingNavUtils.dpToPixels(context, 16)
        )
        dotView.layoutParams = params
        return dotView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionDotsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_session_dots, parent, false)
        return SessionDotsViewHolder(view)
    }

    override fun onBindViewHolder(holder: SessionDotsViewHolder, position: Int) {
        // elementAt walks the sorted keys from the start, so position 0 is the earliest date.
        val currentDate = sessionsByDate.keys.elementAt(position)
        val sessionsForDate = sessionsByDate[currentDate]
        if (sessionsForDate != null) {
            holder.bind(currentDate, sessionsForDate)
        }
    }

    override fun getItemCount(): Int {
        return sessionsByDate.size
    }

    /**
     * Copies the entries into the adapter's own map and redraws every row; the session lists are
     * shared with newList, not copied.
     */
    fun setSessions(newList: TreeMap<Date, ArrayList<SessionEntry>>) {
        sessionsByDate.clear()
        sessionsByDate.putAll(newList)
        notifyDataSetChanged()
    }
}
