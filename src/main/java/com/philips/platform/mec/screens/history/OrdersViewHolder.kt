/*
 * Binds one MECOrder row: the binding is cast to the order-row binding, the nested list gets a
 * vertical layout manager, and the order, a fresh OrdersItemState and the listener become binding
 * variables.
 */
package com.philips.platform.mec.screens.history

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.mec.common.ItemClickListener
import com.philips.platform.mec.databinding.MecItemOrdersRecyclerBinding
import com.philips.platform.mec.model.MECOrder
import orderlist.OrdersItemState

class OrdersViewHolder(
    private val binding: ViewDataBinding,
    private val itemClickListener: ItemClickListener
) :
    RecyclerView.ViewHolder(binding.root) {

     fun bind(item: MECOrder) {
        val ordersBinding = binding as MecItemOrdersRecyclerBinding
        val mLayoutManager = object : LinearLayoutManager(binding.root.context) {}
        ordersBinding.recyclerView.layoutManager = mLayoutManager
        ordersBinding.order = item
        // A new OrdersItemState is made on every bind, so no filter state carries over when a
        // recycled holder shows another order.
        ordersBinding.filter = OrdersItemState()
        ordersBinding.itemClickListener = itemClickListener
        // The cancel button passes the whole MECOrder to the shared listener.
        ordersBinding.cancelButton.setOnClickListener {
            itemClickListener.onItemClick(item)
        }
    }
}
