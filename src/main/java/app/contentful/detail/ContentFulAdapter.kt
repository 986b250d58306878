/*
 * Shows a list of detail content items in a RecyclerView, where each item's type string picks both
 * the row layout and the helper that fills it. getItemViewType returns a layout resource id, and
 * onCreateViewHolder inflates that id directly as the view type. ContentViewHolder.bind then sends
 * the item to the matching helper for that same view. updateItems replaces the whole list and
 * redraws every row, and any row click passes its item to the optional action.
 */
package app.contentful.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.extendedCardModel.DetailContentTypes
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder.BodyTextHolder
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder.ContentFulVideoHolder
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder.ImageHolder
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder.NegativeButtonHolder
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder.PositiveButtonHolder
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder.TitleHolder
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.ohc.sonicpro.R
import kotlinx.coroutines.CoroutineScope

/**
 * scope is handed only to the video helper; applicationContext only to the image and video
 * helpers.
 */
class ContentFulAdapter(
    val scope: CoroutineScope,
    val applicationContext: Context,
    action: ((DetailContentModel) -> Unit)?
) :
    RecyclerView.Adapter<ContentFulAdapter.ContentViewHolder>() {

    /**
     * Set only through the constructor because the setter is private; when null, row clicks do
     * nothing.
     */
    var action: ((DetailContentModel) -> Unit)? = action
        private set

    /**
     * Adapter-owned backing list, changed only by updateItems; positions index straight into it.
     */
    private val items = ArrayList<DetailContentModel>()

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // A new helper is built on every bind, and each branch must match a layout from
        // getItemViewType, e.g. a VIDEO-typed item gets contentful_type_video and
        // ContentFulVideoHolder.
        fun bind(item: DetailContentModel) {
            when (item.type) {
                DetailContentTypes.HEADER.value -> {
                    TitleHolder(itemView).bind(item)
                }

                DetailContentTypes.BODY.value -> {
                    BodyTextHolder(itemView).bind(item)
                }

                DetailContentTypes.IMAGE.value -> {
                    ImageHolder(applicationContext, itemView).bind(item)
                }

                DetailContentTypes.VIDEO.value -> {
                    ContentFulVideoHolder(scope, applicationContext, itemView).bind(item)
                }

                DetailContentTypes.BUTTON_POSITIVE.value -> {
                    PositiveButtonHolder(itemView).bind(item)
                }

                DetailContentTypes.BUTTON_NEGATIVE.value -> {
                    NegativeButtonHolder(itemView).bind(item)
                }

                else -> {
                    // Unknown types fall back to the title helper, matching the title layout
                    // chosen for them in getItemViewType.
                    TitleHolder(itemView).bind(item)
                }
            }

            // The listener is replaced on every bind, so a recycled view reports its current item
            // rather than the one it showed before.
            itemView.setOnClickListener { action?.invoke(item) }

        }
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        // viewType is itself a layout id, so it is inflated as is; attachToRoot is false because
        // RecyclerView attaches the view.
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ContentViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size


    /**
     * Types that map to the same layout share recycled views, so unknown types and HEADER items
     * reuse each other's title rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            DetailContentTypes.HEADER.value -> {
                R.layout.contentful_type_title
            }

            DetailContentTypes.BODY.value -> {
                R.layout.contentful_type_body_text
            }

            DetailContentTypes.IMAGE.value -> {
                R.layout.contentful_type_image
            }

            DetailContentTypes.VIDEO.value -> {
                R.layout.contentful_type_video
            }

            DetailContentTypes.BUTTON_POSITIVE.value -> {
                R.layout.contentful_type_button_positive
            }

            DetailContentTypes.BUTTON_NEGATIVE.value -> {
                R.layout.contentful_type_button_negative
            }

            else -> {
                R.layout.contentful_type_title
            }
        }
    }

    /**
     * The list is copied into the owned list rather than kept, and notifyDataSetChanged rebinds
     * all rows without item animations; an empty list leaves zero rows.
     */
    fun updateItems(cardDetails: List<DetailContentModel>) {
        items.clear()
        items.addAll(cardDetails)
        notifyDataSetChanged()
    }
}
