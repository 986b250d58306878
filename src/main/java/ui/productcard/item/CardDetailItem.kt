/*
 * Fills a card row's header image, title, short description and HTML body from the held data, but
 * only when that data is a CardDetail; any other value leaves the view untouched. If an
 * expand/collapse listener has been set beforehand, the same click also syncs the arrow and body
 * through the item's CollapsibleTextController and attaches its toggle. Callers set the listener
 * first and can read the raw data back through getData.
 */
package ui.productcard.item

import android.content.Context
import android.view.View
import android.widget.TextView
import app.elvivik.support.CollapsibleTextController
import app.elvivik.support.ExpandCollapseListener
import app.insurance.ContentfulBinder
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R
import richtext.setHtmlText

class CardDetailItem(private val data: Any) : ItemClickListener2 {

    /**
     * One controller per item, reused on every click for this item's arrow and body views.
     */
    private val helper = CollapsibleTextController()

    /**
     * Stays null until setExpandCollapseArrowListener is called; while it is null, clicks bind
     * content but skip all expand/collapse handling.
     */
    private var expandCollapseArrowListener: ExpandCollapseListener? = null

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        if (data is CardDetail) {
            val media = (data).media
            ContentfulBinder.bindMedia(context, media, itemView.findViewById(R.id.header_image))

            val title = (data).title
            ContentfulBinder.bindText(title, itemView.findViewById<TextView>(R.id.no_data_sync_card_title))

            val shortDescription = (data).shortDescription
            ContentfulBinder.bindText(
                shortDescription, itemView.findViewById<TextView>(R.id.connect_brush_sub_title)
            )

            (data).body?.let {
                // The body is only set when it is non-null, so a missing body keeps whatever text
                // the view already shows.
                itemView.findViewById<TextView>(R.id.connect_brush_body).setHtmlText(it)
            }

            if (expandCollapseArrowListener != null) {
                // State is synced before the toggle is bound, so the arrow and body match the
                // current state before the next tap.
                helper.updateState(
                    itemView.findViewById(R.id.connect_brush_arrow),
                    itemView.findViewById(R.id.connect_brush_body),
                    expandCollapseArrowListener!!
                )
            }
            if (expandCollapseArrowListener != null) {
                helper.bindToggle(
                    itemView.findViewById(R.id.connect_brush_arrow),
                    itemView.findViewById(R.id.connect_brush_body),
                    expandCollapseArrowListener!!
                )
            }
        }
    }

    /**
     * Returns the constructor value unchanged, whether or not it is a CardDetail.
     */
    fun getData(): Any {
        return data
    }

    fun setExpandCollapseArrowListener(expandCollapseArrowListener: ExpandCollapseListener) {
        this.expandCollapseArrowListener = expandCollapseArrowListener
    }

}
