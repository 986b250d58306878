/*
 * Shows the items of one order detail in a RecyclerView, reading the item list from the detail
 * again on every count and bind call, and creating one data-binding row holder per view.
 */
package app.order.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.ecs.microService.model.orderDetail.ECSOrderHistoryDetail
import com.philips.platform.mec.common.ItemClickListener
import mec.databinding.OrderDetailItemBinding as ItemOrderItemBinding

/**
 * Adapter for Order Items
 */
internal class OrderItemsAdapter(
    private val ecsOrderDetail: ECSOrderHistoryDetail,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemOrderItemBinding.inflate(layoutInflater)
        return OrderItemViewHolder(binding, itemClickListener)
    }

    /**
     * A null link in the data, attributes or items chain, or a null entry, leaves the holder
     * unbound; the cast holds because onCreateViewHolder only creates OrderItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ecsItem = ecsOrderDetail.getData()?.attributes?.items?.get(position)
        if (null != ecsItem) {
            (holder as OrderItemViewHolder).bind(ecsItem)
        }
    }

    override fun getItemCount(): Int {
        return ecsOrderDetail.getData()?.attributes?.items?.size ?: 0
    }
}
