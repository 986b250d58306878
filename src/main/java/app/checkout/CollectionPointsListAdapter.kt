/*
 * Builds each row in code rather than from a layout file: a vertical LinearLayout with two Labels,
 * filled on bind from the point at that position. The holder keeps the row and both labels, so
 * binding needs no view lookups.
 */
package app.checkout

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoint
import com.philips.platform.mec.common.ItemClickListener
import com.philips.platform.uid.view.widget.Label

/**
 * One row for each collection point: its name and address, then its opening hours. Tapping a row
 * hands its point to the listener.
 */
class CollectionPointsListAdapter(
    private val collectionPoints: List<CollectionPoint?>,
    private val itemClickListener: ItemClickListener,
) : RecyclerView.Adapter<CollectionPointsListAdapter.ViewHolder>() {

    class ViewHolder(val row: LinearLayout, val nameLabel: Label, val hoursLabel: Label) :
        RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        /**
         * RecyclerView.LayoutParams let the row span the list's width and grow with its labels.
         */
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val nameLabel = Label(context)
        val hoursLabel = Label(context)
        row.addView(nameLabel)
        row.addView(hoursLabel)
        return ViewHolder(row, nameLabel, hoursLabel)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collectionPoint = collectionPoints[position]
        val address = collectionPoint?.attributes?.address
        // Null parts are dropped before joining, so a point with only name "Depot" and town
        // "Leeds" reads "Depot, Leeds" without empty gaps, and a null point gives empty text.
        holder.nameLabel.text = listOfNotNull(
            collectionPoint?.attributes?.name, address?.line1, address?.postalCode, address?.town
        ).joinToString(", ")
        // The hours label is filled by the view model's binding helper.
        CollectionPointsViewModel.bindLabel(holder.hoursLabel, collectionPoint)
        // The listener is set on every bind because holders are reused for other positions; for a
        // null entry the tap does nothing.
        holder.row.setOnClickListener {
            collectionPoint?.let { itemClickListener.onItemClick(it) }
        }
    }

    /**
     * Null entries count as rows too.
     */
    override fun getItemCount(): Int = collectionPoints.size
}
