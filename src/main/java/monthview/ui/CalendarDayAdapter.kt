/*
 * Renders the cells of a month calendar grid, one cell per ReportDateState. submitDays replaces
 * the adapter's own list and rebinds every cell. Because holders are recycled, each bind first
 * makes the cell visible and restores the default background, text colour and typeface. It then
 * styles the cell by its calendarType: headers get bold text, dates for which isSameDay holds get
 * a coverage circle and white text, and empty cells go through setGone.
 */
package monthview.ui

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.lifecycle.ContextColors
import app.progress.state.ReportDateState
import com.philips.cdp.ohc.tuscany.regular_use.month.models.CalendarType
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionsCoverageType
import com.philips.ohc.sonicpro.R

class CalendarDayAdapter :
    RecyclerView.Adapter<CalendarDayAdapter.DayViewHolder>() {

    private val items = ArrayList<ReportDateState>()

    inner class DayViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        // Captured once from the freshly inflated layout, before any bind can change it, so bind
        // can undo the bold typeface a header cell may have left on this holder.
        private val dateTypeface = itemView.findViewById<TextView>(R.id.day).typeface

        fun bind(item: ReportDateState) {
            // A holder last used for an EMPTY cell went through setGone, so every bind calls
            // setVisible first.
            itemView.setVisible()
            val dateText = itemView.findViewById<TextView>(R.id.day)
            val context = itemView.context

            // Resetting before styling matters because holders are reused across positions;
            // without it, a plain date could keep a previous cell's coverage circle or white text.
            dateText.background = null
            dateText.setTextColor(context.getColor(R.color.textPrimaryColor))
            dateText.typeface = dateTypeface

            dateText.text = item.getFormattedDate()
            when (item.calendarType) {
                CalendarType.HEADER -> styleHeaderCell(itemView)
                CalendarType.DATE -> styleDateCell(itemView, item, context)
                CalendarType.EMPTY -> clearCell(itemView)
            }
        }
    }

    private fun styleDateCell(itemView: View, item: ReportDateState, context: Context) {

        val dateText = itemView.findViewById<TextView>(R.id.day)

        // Only cells for which isSameDay holds get coverage styling; any other date keeps the
        // defaults set in bind.
        if (!item.isSameDay()) return

        // The drawable and the tag are both chosen from coverageType, so the tag always matches
        // the circle shown.
        val drawableRes = coverageDrawable(item.coverageType)
        dateText.background =
            ContextColors.getDrawable(context, drawableRes)

        dateText.setTextColor(context.getColor(R.color.white))
        dateText.tag = coverageTag(item.coverageType)
    }

    private fun clearCell(itemView: View) {
        itemView.setGone()
    }

    /**
     * The when is exhaustive over the three coverage types, so adding a type forces an update here
     * and in coverageTag.
     */
    private fun coverageDrawable(type: SessionsCoverageType): Int =
        when (type) {
            SessionsCoverageType.DEFAULT -> R.drawable.circle_rounded_grey
            SessionsCoverageType.BAD -> R.drawable.circle_rounded_light
            SessionsCoverageType.GOOD -> R.drawable.circle_rounded_dark
        }

    private fun styleHeaderCell(itemView: View) {
        val headerText = itemView.findViewById<TextView>(R.id.day)
        headerText.typeface = Typeface.DEFAULT_BOLD
    }


    // Tag naming the coverage colour applied to the cell
    private fun coverageTag(type: SessionsCoverageType): String =
        when (type) {
            SessionsCoverageType.DEFAULT -> "grey"
            SessionsCoverageType.BAD -> "light_green"
            SessionsCoverageType.GOOD -> "dark_green"
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DayViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_calendar_day, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int =
        items.size

    /**
     * The items are copied into the adapter's own list, so later changes to newList do not reach
     * the adapter. notifyDataSetChanged then rebinds the whole grid.
     */
    fun submitDays(newList: ArrayList<ReportDateState>) {
        items.let {
            it.clear()
            it.addAll(newList)
            notifyDataSetChanged()
        }
    }
}
