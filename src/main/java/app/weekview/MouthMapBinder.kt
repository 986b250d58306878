/*
 * Binds a week item into a layout holding a RegularUsePelveRix and a session-dot list. It does not
 * call the base bind, so the title, message, icon and donut are never filled here.
 */
package app.weekview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import pelnelor.SessionDotsAdapter
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.views.pelverix.RegularUsePelveRix
import com.philips.ohc.sonicpro.R

class MouthMapBinder(context: Context) :
    WeekItemBinder(context) {

    /**
     * Each call builds a new SessionDotsAdapter and replaces the recycler's adapter, so no dots
     * carry over from an earlier bind.
     */
    override fun bind(itemView: View, item: WeekViewItem) {
        itemView.findViewById<RegularUsePelveRix>(R.id.regularUsePelveRix).setSegmentedData(item.extra)

        val recycler = (itemView.findViewById<RecyclerView>(R.id.sessionRecycler))
        val recyclerAdapter = SessionDotsAdapter()
        recycler.adapter = recyclerAdapter
        recyclerAdapter.setSessions(item.sessionsByDate)
    }
}
