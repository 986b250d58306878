package orders

import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.mec.common.ItemClickListener
import com.philips.platform.mec.model.MECOrder

/**
 * The setter the order history's date rows call when they rebind.
 */
object BindingAdapters {

    /**
     * Lists the orders of one date; a null list shows none. Taps go to the listener.
     */
    @JvmStatic
    fun setItems(recyclerView: RecyclerView, items: List<MECOrder>?, listener: ItemClickListener?) {
        recyclerView.adapter = OrdersAdapter(items ?: emptyList(), listener)
    }
}
