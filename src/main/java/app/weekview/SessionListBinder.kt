/*
 * Adds a session-dot list to the shared week-item binding. It fills the same title, message, icon
 * and donut as the base class.
 */
package app.weekview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import pelnelor.SessionDotsAdapter
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.ohc.sonicpro.R

class SessionListBinder(context: Context) :
    WeekItemBinder(context) {
    override fun bind(itemView: View, item: WeekViewItem) {
        // The base fields are filled first; the dot list is then attached with a new adapter on
        // every bind.
        super.bind(itemView, item)

        val recycler = (itemView.findViewById<RecyclerView>(R.id.sessionRecycler))
        val recyclerAdapter = SessionDotsAdapter()
        recycler.adapter = recyclerAdapter
        recyclerAdapter.setSessions(item.sessionsByDate)
    }
}
