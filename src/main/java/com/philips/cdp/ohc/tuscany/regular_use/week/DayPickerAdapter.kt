/*
 * Shows a list of dates as tappable day cells and tracks at most one selected day by its adapter
 * position. A tap goes from bind's click listener to handleSelection. handleSelection toggles the
 * selection, reports the chosen date or null through onDaySelect and then rebinds every cell.
 * selectDate, clearSelection and setDays change the same selectedPosition from outside, and each
 * of them also notifies onDaySelect.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.philips.ohc.sonicpro.R
import app.ui.DisplayFormatter
import app.elvivik.support.DateHelper
import java.util.Calendar
import java.util.Date

class DayPickerAdapter(
    var isIMUSupported: Boolean,
    var onDaySelect: (Date?) -> Unit,
) : RecyclerView.Adapter<DayPickerAdapter.DayViewHolder>() {

    private val days = mutableListOf<Date>()
    /**
     * Holds NO_POSITION (-1) when nothing is selected. Each bind compares it with the holder's own
     * position, so only one cell is drawn as highlighted.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Date) {
            // The listener is set again on every bind, so a recycled view always captures the item
            // it currently shows.
            itemView.setOnClickListener { onItemClick(this, item, it) }
            val isSelected = selectedPosition == absoluteAdapterPosition
            // When IMU is unsupported the cells are disabled, so they are still drawn but do not
            // react to taps.
            itemView.isEnabled = isIMUSupported
            updateDayStyle(isSelected, item)
            itemView.findViewById<TextView>(R.id.day).text = DisplayFormatter.formatDateTime(item.time, "EEEEE")
            itemView.findViewById<TextView>(R.id.date).text = DisplayFormatter.formatDateTime(item.time, "d")
        }

        private fun onItemClick(
            holder: DayViewHolder,
            item: Date,
            it: View?
        ) {
            holder.handleSelection(item);
        }

        private fun updateDayStyle(isSelected: Boolean, item: Date) {
            val parentContainer = itemView.findViewById<LinearLayout>(R.id.parentContainer)


            // The checks run in order and the highlight wins: a selected day gets
            // ic_day_highlight, then a day passing DisplayFormatter.isNotAfter(now, item) gets
            // ic_day_older, and any other day gets no background.
            parentContainer.background = if (isSelected) {
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_day_highlight)
            } else if (DisplayFormatter.isNotAfter(with(DateHelper) { Calendar.getInstance().asCalendar() }.time, item)) {
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_day_older)
            } else {
                null
            }

            itemView.findViewById<TextView>(R.id.date).setTextColor(itemView.context.getColor(if (isSelected) R.color.white else R.color.textPrimaryColor))
            itemView.findViewById<TextView>(R.id.day).setTextColor(itemView.context.getColor(if (isSelected) R.color.white else R.color.textPrimaryColor))
        }


        /**
         * A day that fails the isNotAfter check is ignored. Tapping the selected day again clears
         * the selection and reports null, while tapping any other day moves the selection there
         * and reports that date. notifyDataSetChanged rebinds all cells, so the previously
         * highlighted cell is redrawn as unselected.
         */
        private fun handleSelection(item: Date) {
            if (DisplayFormatter.isNotAfter(with(DateHelper) { Calendar.getInstance().asCalendar() }.time, item)) {
                if (selectedPosition == absoluteAdapterPosition) {
                    onDaySelect.invoke(null)
                    selectedPosition = RecyclerView.NO_POSITION
                } else {
                    selectedPosition = absoluteAdapterPosition
                    onDaySelect.invoke(item)
                }

                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_day, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val week = days[position]
        holder.bind(week)
    }

    override fun getItemCount(): Int = days.size

    /**
     * indexOf matches through Date.equals, which compares millisecond values, so the date must
     * equal a stored entry exactly. If no entry matches, indexOf returns -1, which equals
     * NO_POSITION, and clearSelection runs.
     */
    fun selectDate(date: Date) {
        selectedPosition = days.indexOf(date)
        if (selectedPosition == RecyclerView.NO_POSITION) {
            clearSelection()
        } else {
            onDaySelect.invoke(date)
            notifyDataSetChanged()
        }
    }

    fun clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION
        onDaySelect.invoke(null)
        notifyDataSetChanged()
    }

    /** Replaces the days shown and clears the selection. */
    fun setDays(newList: List<Date>) {
        days.clear()
        days.addAll(newList)
        // Because clearSelection fires onDaySelect(null), replacing the list also resets the
        // caller's selected date.
        clearSelection()
    }
}
