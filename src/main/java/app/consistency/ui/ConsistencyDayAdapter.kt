/*
 * Shows a row of consistency days in a RecyclerView, with one item_consistency_day view per
 * ConsistencyDayData. setItems replaces the list and pads it to seven entries, and
 * onBindViewHolder hands each entry to its holder. The holder marks a day active through its
 * selector background and shows the today marker for the entry that matches the current date.
 */
package app.consistency.ui

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.elvivik.support.TimeUtils
import brushing.consistency.ConsistencyDayData
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.buildDateList
import com.philips.ohc.sonicpro.R
import java.util.Calendar

class ConsistencyDayAdapter(val selector: Drawable) :
    RecyclerView.Adapter<ConsistencyDayAdapter.DayViewHolder>() {

    private var days: MutableList<ConsistencyDayData> = mutableListOf()

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val dayImage: ImageView = itemView.findViewById(R.id.imgConsistency)

        init {
            // Each holder gets its own drawable from the selector's constant state, so selecting
            // one row leaves the others alone. If the selector has no constant state, the
            // background is set to null.
            dayImage.background = selector.constantState?.newDrawable()
        }

        fun bindItem(item: ConsistencyDayData) {
            val currentDate = Calendar.getInstance()
            // A null isActive counts as not active.
            dayImage.isSelected = item.isActive == true
            itemView.findViewById<TextView>(R.id.txtDay).text =
                TimeUtils.formatTime(item.date!!.time, "EEEEE")
            // INVISIBLE rather than GONE keeps the marker's space, so every row lays out the same
            // whether or not it is today.
            if (TimeUtils.compareDays(item.date, currentDate.time) == 0) {
                itemView.findViewById<View>(R.id.txtTodayMarker).visibility = View.VISIBLE
            } else itemView.findViewById<View>(R.id.txtTodayMarker).visibility = View.INVISIBLE
        }
    }

    fun setItems(newList: List<ConsistencyDayData>) {
        this.days.clear()
        // pad the week up to seven days
        if (newList.size < 7) {
            // With n < 7 items, the first 7 - n entries of buildDateList go before the new items;
            // e.g. 3 items take 4 padding entries for 7 in all. buildDateList must return at least
            // that many, or slice throws. Seven or more items are kept as given.
            days = buildDateList().slice(0 until 7 - newList.size)
                .toMutableList()
        }
        this.days.addAll(newList)
        notifyItemRangeChanged(0, days.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_consistency_day, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        holder.bindItem(days[position])
    }

    override fun getItemCount(): Int {
        return days.size
    }
}
