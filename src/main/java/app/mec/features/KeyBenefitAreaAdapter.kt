/*
 * Binds each area's name into a two-label row and appends a new nested list of that area's
 * features. The same click listener is passed down, so feature taps reach whoever built this
 * adapter.
 */
package app.mec.features

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mec.adapters.TextRowHolder
import com.philips.platform.mec.common.VideoPlayItemClickListener

/**
 * The key benefit areas of a product: each area's name above the list of its features.
 */
class KeyBenefitAreaAdapter(
    private val keyBenefitAreaList: KeyBenefitAreaList,
    private val itemClickListener: VideoPlayItemClickListener,
) : RecyclerView.Adapter<TextRowHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextRowHolder = TextRowHolder.create(parent)

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val area = keyBenefitAreaList.areas[position]
        holder.heading.text = area.name ?: ""
        holder.text.text = ""
        // Index 2 holds the nested list that a recycled row got from its earlier area, and
        // removing it first keeps exactly one feature list under each heading. Every area gets a
        // list, which is empty when the area has no features.
        if (holder.row.childCount > 2) holder.row.removeViewAt(2)
        val features = RecyclerView(holder.row.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = FeatureAdapter(area.features, itemClickListener)
        }
        holder.row.addView(features)
    }

    override fun getItemCount(): Int = keyBenefitAreaList.areas.size
}
