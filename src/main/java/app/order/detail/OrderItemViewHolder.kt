/*
 * Binds one ECSItem from an order to a data-binding row by setting the binding's item variable;
 * the binding's root becomes the holder's view.
 */
package app.order.detail

import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.ecs.microService.model.cart.ECSItem
import com.philips.platform.mec.common.ItemClickListener
import mec.databinding.OrderDetailItemBinding as ItemOrderItemBinding

/**
 * RecyclerView.ViewHolder for Order Items
 */
internal class OrderItemViewHolder(
    private val binding: ItemOrderItemBinding,
    private val itemClickListener: ItemClickListener
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ECSItem) {
        binding.setItem(item)
    }
}
