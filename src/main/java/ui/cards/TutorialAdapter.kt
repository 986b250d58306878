/*
 * Shows tutorial cards in a RecyclerView. Each holder sets the title, shows a read marker only for
 * read tutorials, loads a thumbnail from the media's country URL, and forwards taps to the
 * listener set through setItemClickListener. setTutorials only swaps the list, so the caller must
 * notify the adapter afterwards, as ContentLibraryFragment does.
 */
package ui.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.ohc.sonicpro.R
import java.util.ArrayList
import app.elvivik.support.loadUrlImage
import app.elvivik.support.setGone
import app.elvivik.support.setVisible

class TutorialAdapter : RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder>() {
    private var tutorials: List<TutorialModel> = ArrayList()
    /**
     * The listener is read when a tap happens, so one set after rows were bound still receives
     * their clicks.
     */
    private var onItemClickListener: ((TutorialModel) -> Unit)? = null

    override fun onBindViewHolder(holder: TutorialViewHolder, position: Int) {
        holder.bind(tutorials.get(index = position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder =
        TutorialViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.bucket_2_card_item, parent, false)
        )

    fun setItemClickListener(action: (TutorialModel) -> Unit) {
        this.onItemClickListener = action
    }

    fun setTutorials(tutorials: List<TutorialModel>) {
        // Stores the given list without copying it and sends no change notification.
        this.tutorials = tutorials
    }

    override fun getItemCount(): Int = tutorials.size

    inner class TutorialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Returns the loadUrlImage result, or null when the tutorial has no media; in that case
         * the thumbnail view is not touched.
         */
        fun bind(tutorialModel: TutorialModel): Unit? {
            itemView.isClickable = true
            itemView.setOnClickListener {
                onItemClickListener?.invoke(tutorialModel)
            }

            itemView.findViewById<TextView>(R.id.textView1).text = tutorialModel.title

            // Both branches set visibility, because recycled views would otherwise keep the
            // previous card's marker.
            if (tutorialModel.isRead) {
                itemView.findViewById<View>(R.id.isRead).setVisible()
            } else {
                itemView.findViewById<View>(R.id.isRead).setGone()
            }

            return tutorialModel.media?.let {
                itemView.findViewById<ImageView>(R.id.card_image_thumbnail).loadUrlImage(
                    itemView.context,
                    it.urlByCountry,
                    R.drawable.product_placeholder,
                    true
                )
            }
        }
    }
}
