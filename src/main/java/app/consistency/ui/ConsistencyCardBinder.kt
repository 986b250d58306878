/*
 * Fills a consistency card's views from a BrushingConsistencyData item when onItemClick is called,
 * and ignores any other kind of data. It sets the headline and a date range built by
 * formatDateRange, then feeds the until-stops panel. It shows or hides the twice-a-day panel by
 * user state, then sets both separators from that panel's visibility, so the visibility step must
 * come first.
 */
package app.consistency.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.elvivik.support.DateHelper
import app.elvivik.support.TimeUtils
import brushing.consistency.BrushingConsistencyData
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.cdp.ohc.tuscany.payers.home.consistency.ConsistencyPanel
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.TwiceAdayTracker
import com.philips.ohc.sonicpro.R
import java.util.Date

class ConsistencyCardBinder(val data: Any) : ItemClickListener2 {

    private fun formatDateRange(first: Date, second: Date): String {
        // The first date shows its year only when the two dates fall in different years, while the
        // second date always shows it, so a range inside one year reads 'MMM d - MMM d, yyyy'.
        val formatString = if (DateHelper.isSameYear(first, second).not()) {
            "MMM d, yyyy"
        } else "MMM d"
        return TimeUtils.formatTime(first.time, formatString) +
            " - " + TimeUtils.formatTime(second.time, "MMM d, yyyy")
    }

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        // Below, title and both week dates are forced non-null, so a matching item that lacks any
        // of them throws.
        if (data !is BrushingConsistencyData) return
        itemView.findViewById<TextView>(R.id.txtHeadLine).text = context.getString(data.title!!)
        itemView.findViewById<TextView>(R.id.txtDateRange).text = formatDateRange(
            data.week?.first!!,
            data.week?.second!!
        )

        itemView.findViewById<ConsistencyPanel>(R.id.panel_untill_stops).setData(
            data.brushUntilStops,
            data.brushUntilStopsMsg
        )
        // The twice-a-day panel is shown and filled only when the user state is not Default. For
        // Default it is GONE and keeps whatever data it held before.
        val isDataAvailable = data.userState is TwiceAdayTracker.UserState.Default
        if (!isDataAvailable) {
            itemView.findViewById<ConsistencyPanel>(R.id.panel_twice_aday).visibility = View.VISIBLE

            itemView.findViewById<ConsistencyPanel>(R.id.panel_twice_aday)
                .setData(data.brushTwiceAday, data.brushTwiceAdayMsg)
        } else {
            itemView.findViewById<ConsistencyPanel>(R.id.panel_twice_aday).visibility = View.GONE
        }
        // The twice-a-day panel never shows a separator. The until-stops panel shows one only when
        // the twice-a-day panel ended up visible above.
        itemView.findViewById<ConsistencyPanel>(R.id.panel_twice_aday).setSeparatorVisible(false)

        itemView.findViewById<ConsistencyPanel>(R.id.panel_untill_stops)
            .setSeparatorVisible(itemView.findViewById<View>(R.id.panel_twice_aday).isVisible == true)
    }
}
