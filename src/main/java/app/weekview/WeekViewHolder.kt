/*
 * Binds a week card that shows a label for each day and a column of thin progress bars for that
 * day's sessions. bind first runs the shared week-item binding. It then walks the sessionsByDate
 * keys in iteration order and pairs the k-th date with the k-th label and holder. Each day's
 * holder is cleared and refilled, so binding again replaces the bars instead of adding more.
 */
package app.weekview

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.elvivik.support.OnboardingNavUtils
import app.lifecycle.ContextColors
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionEntry
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.ohc.sonicpro.R
import app.ui.DisplayFormatter
import java.util.Date

class WeekViewHolder(context: Context, private val itemView: View) :
    WeekItemBinder(context) {

    /**
     * Seven labels, index-aligned with sessionHolders; a sessionsByDate map with more than seven
     * keys makes dateViews[k] go out of range.
     */
    private val dateViews = arrayListOf<TextView>(
        itemView.findViewById(R.id.date1), itemView.findViewById(R.id.date2), itemView.findViewById(R.id.date3), itemView.findViewById(R.id.date4),
        itemView.findViewById(R.id.date5), itemView.findViewById(R.id.date6), itemView.findViewById(R.id.date7)
    )

    private val sessionHolders = arrayListOf<LinearLayout>(
        itemView.findViewById(R.id.sessionHolder1), itemView.findViewById(R.id.sessionHolder2), itemView.findViewById(R.id.sessionHolder3), itemView.findViewById(R.id.sessionHolder4),
        itemView.findViewById(R.id.sessionHolder5), itemView.findViewById(R.id.sessionHolder6), itemView.findViewById(R.id.sessionHolder7)
    )

    /**
     * Picks the bar's drawable and id from the type: ORANGE uses the amber drawable and id
     * bar_amber, and TRANSPARENT uses a transparent colour with no id. Every other type uses the
     * green drawable, with id bar_grey when progress is 0 and bar_green otherwise, so a score of 0
     * gets bar_grey but is still drawn green.
     */
    private fun createSessionBar(context: Context, type: SessionType, percent: Int): ProgressBar {
        val bar = ProgressBar(context, null, android.R.style.Widget_ProgressBar_Horizontal)
        // ProgressBar's default max is 100, so percent is read against 100.
        bar.progress = percent
        val drawableResId: Int
        when (type) {
            SessionType.ORANGE -> {
                bar.id = R.id.bar_amber
                drawableResId = R.drawable.progress_drawable_amber
            }
            SessionType.TRANSPARENT -> {
                drawableResId = R.color.transparent
            }
            else -> {
                bar.id = if (bar.progress == 0) R.id.bar_grey else R.id.bar_green
                drawableResId = R.drawable.progress_drawable_green
            }
        }

        bar.setProgressDrawableTiled(ContextColors.getDrawable(context, drawableResId))
        // The width is 4dp converted to pixels, and the height fills the day's holder.
        bar.layoutParams = LinearLayout.LayoutParams(
            OnboardingNavUtils.dpToPixels(
                context,
                4
            ), LinearLayout.LayoutParams.MATCH_PARENT)
        return bar
    }
    private fun bindDay(
        dateView: TextView,
        barsView: LinearLayout,
        date: Date,
        sessionModel: ArrayList<SessionEntry>?
    ) {
        // The date's epoch millis are formatted with the pattern "EEEEE".
        dateView.text = DisplayFormatter.formatDateTime(date.time, "EEEEE")
        // Both branches set the typeface and the colour, so a reused label never keeps today's
        // bold style.
        if (DateUtils.isToday(date.time)) {
            dateView.setTypeface(null, Typeface.BOLD)
            dateView.setTextColor(context.getColor(R.color.textPrimaryColor))
        } else {
            dateView.setTextColor(context.getColor(R.color.textSecondaryColor))
            dateView.setTypeface(null, Typeface.NORMAL)
        }

        // Clearing first keeps a rebind from appending to the bars already shown.
        barsView.removeAllViews()
        // Each session bar is followed by a transparent spacer bar
        sessionModel?.toList()?.forEach {
            barsView.addView(createSessionBar(context, it.sessionType, it.score))
            barsView.addView(createSessionBar(context, SessionType.TRANSPARENT, 100))
        }
    }


    override fun bind(itemView: View, item: WeekViewItem) {
        super.bind(itemView, item)

        // The map's key order decides which date lands in which column.
        item.sessionsByDate.keys.forEachIndexed { k, date ->
            val dateView = dateViews[k]
            val barsView = sessionHolders[k]
            val sessionModel = item.sessionsByDate[date]
            bindDay(dateView, barsView, date, sessionModel)
        }
    }

}
