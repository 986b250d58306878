/*
 * Binds a session insight card. onItemClick sets the title and description, shows the week items
 * in a two-column grid through a DonutCardAdapter, and forwards a tap on the card to the optional
 * action with the items and the model. Taps on a grid cell become a click on the card view, so
 * they reach the same action.
 */
package app.home.cards

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.Bucket4ContentModel
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.ohc.sonicpro.R
import ui.cards.DonutCardAdapter

class Bucket4SessionHolder(
    private val data: ArrayList<WeekViewItem>,
    private val insightData: Bucket4ContentModel,
    private val action : ((sessions: ArrayList<WeekViewItem>, insightCardIdentifier: Bucket4ContentModel) -> Unit)? = null
) : TipsCard() {

    private fun onBucketClicked(view: View) {
        action?.invoke(getData(), insightData)
    }

    private fun performClick(view: View?) {
        view?.performClick()
    }

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        // Looked up before the adapter is built because the adapter's callback clicks this view;
        // if the view is absent, cell taps do nothing.
        val bucketCard: View? = itemView.findViewById<View>(R.id.bucketCard)
        val sessionRecycler = itemView.findViewById<RecyclerView>(R.id.sessionRecycler)
        super.onItemClick(context, itemView, adapterPosition)
        val adapter = DonutCardAdapter { performClick(bucketCard) }
        sessionRecycler.setAdapter(adapter)
        sessionRecycler.layoutManager = GridLayoutManager(context, 2)
        val title: TextView? = itemView.findViewById<TextView>(R.id.bucket4_title)
        title?.text = insightData.title
        val description: TextView? = itemView.findViewById<TextView>(R.id.bucket4_description)
        description?.text = insightData.description
        bucketCard?.setOnClickListener { onBucketClicked(it)}
         // Cards are handed over only after the adapter and layout manager are attached.
         adapter.setCards(getData())
    }

    fun getData(): ArrayList<WeekViewItem> {
        return data
    }
}
