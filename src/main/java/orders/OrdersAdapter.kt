/*
 * Shows the orders of one date. Each row is inflated into an OrdersViewHolder, and
 * onBindViewHolder hands that holder the order at its position. The list is fixed when the adapter
 * is built, so BindingAdapters.setItems makes a new adapter each time.
 */
package orders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.mec.common.ItemClickListener
import com.philips.platform.mec.databinding.MecItemOrdersRecyclerBinding
import com.philips.platform.mec.model.MECOrder
import com.philips.platform.mec.screens.history.OrdersViewHolder

/**
 * The orders of one date of the order history, one row each. Without a listener, taps go nowhere.
 */
class OrdersAdapter(
    private val items: List<MECOrder>,
    private val listener: ItemClickListener?,
) : RecyclerView.Adapter<OrdersViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val binding = MecItemOrdersRecyclerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // A null listener is replaced by one that ignores the item, so the holder always gets a
        // listener.
        return OrdersViewHolder(binding, listener ?: object : ItemClickListener {
            override fun onItemClick(item: Any) {
            }
        })
    }

    override fun onBindViewHolder(holder: OrdersViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
