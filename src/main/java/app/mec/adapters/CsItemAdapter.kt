/*
 * Binds one row per specification item, read by position from the given list. Each bind puts the
 * item's name, or empty text for a null name, into the heading and leaves value formatting to the
 * binding adapter.
 */
package app.mec.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.tracking.BindingAdapters
import com.philips.cdp.prxclient.datamodels.specification.CsItemItem

/**
 * The items of one specification chapter: each item's name, then its values with their unit.
 */
class CsItemAdapter(private val csItemItems: MutableList<CsItemItem>) : RecyclerView.Adapter<TextRowHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextRowHolder = TextRowHolder.create(parent)

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val item = csItemItems[position]
        holder.heading.text = item.csItemName ?: ""
        // Cleared first so a recycled row does not keep an earlier item's value if
        // setUnitValueText writes nothing.
        holder.text.text = ""
        BindingAdapters.setUnitValueText(holder.text, item)
    }

    override fun getItemCount(): Int = csItemItems.size
}
