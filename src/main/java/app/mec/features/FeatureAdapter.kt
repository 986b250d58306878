/*
 * Binds each feature from the list into a two-label row, and shows a null name or description as
 * empty text.
 */
package app.mec.features

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mec.adapters.TextRowHolder
import com.philips.platform.mec.common.VideoPlayItemClickListener

/**
 * The features of a product: name and description; tapping a feature hands it to the listener.
 */
class FeatureAdapter(
    private val featureItems: List<FeatureItem>,
    private val itemClickListener: VideoPlayItemClickListener,
) : RecyclerView.Adapter<TextRowHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextRowHolder = TextRowHolder.create(parent)

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val feature = featureItems[position]
        holder.heading.text = feature.name ?: ""
        holder.text.text = feature.description ?: ""
        // Set again on every bind, replacing the listener from the row's earlier feature, so a
        // recycled row reports the feature it now shows.
        holder.row.setOnClickListener { itemClickListener.onItemClick(feature) }
    }

    override fun getItemCount(): Int = featureItems.size
}
