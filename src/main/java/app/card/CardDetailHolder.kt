/*
 * Fills a card's row view with a CardDetail's media, title, short description and HTML body when
 * the row is clicked. It also wires the collapse arrow and the body text to the expand/collapse
 * controller. The arrow is wired only if a listener was set through setExpandListener before the
 * click.
 */
package app.card

import android.content.Context
import android.view.View
import app.elvivik.support.CollapsibleTextController
import app.elvivik.support.ExpandCollapseListener
import app.insurance.ContentfulBinder
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R
import richtext.setHtmlText

/**
 * data is typed Any, so onItemClick does nothing at all unless it is a CardDetail.
 */
class CardDetailHolder(val data: Any) : ItemClickListener2 {
    /**
     * A single controller is kept per holder, so every click reuses it for the same arrow and body
     * views.
     */
    private val arrowBinder = CollapsibleTextController()

    private var expandListener: ExpandCollapseListener? = null

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        if (data is CardDetail) {
            // Both controller steps run only when a listener has been set; without one, the arrow
            // and body are left unwired but the content below is still bound.
            expandListener?.let {
                arrowBinder.bindToggle(
                    itemView.findViewById(R.id.data_sync_collapseArrow),
                    itemView.findViewById(R.id.no_data_sync_body),
                    it
                )
            }
            // updateState gets the same arrow and body views as bindToggle and runs right after
            // it.
            expandListener?.let {
                arrowBinder.updateState(
                    itemView.findViewById(R.id.data_sync_collapseArrow),
                    itemView.findViewById(R.id.no_data_sync_body),
                    it
                )
            }
            ContentfulBinder.bindMedia(context, data.media, itemView.findViewById(R.id.no_data_sync_image))
            ContentfulBinder.bindText(data.title, itemView.findViewById(R.id.no_data_sync_card_title))
            ContentfulBinder.bindText(data.shortDescription, itemView.findViewById(R.id.no_data_sync_sub_title))
            // body is optional; when it is null, the body TextView keeps whatever text it already
            // had.
            data.body?.let { itemView.findViewById<android.widget.TextView>(R.id.no_data_sync_body).setHtmlText(it) }
        }
    }

    /**
     * This takes effect only on later clicks, because onItemClick reads the listener each time it
     * runs.
     */
    fun setExpandListener(listener: ExpandCollapseListener) {
        expandListener = listener
    }
}
