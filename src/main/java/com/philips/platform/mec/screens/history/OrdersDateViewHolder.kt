/*
 * Binds one DateItem row: the generic binding is cast to the date-row binding, its nested list
 * gets a vertical layout manager, and the click listener and item go to data binding.
 */
package com.philips.platform.mec.screens.history

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.mec.common.ItemClickListener
import mec.databinding.OrderItemsBindingBase as MecItemDateRecyclerBinding
import orders.DateItem

internal class OrdersDateViewHolder(
    private val binding: ViewDataBinding,
    private val itemClickListener: ItemClickListener
) :
    RecyclerView.ViewHolder(binding.root) {
     fun bind(item: DateItem) {
        // The cast throws ClassCastException if this holder was built with a binding of another
        // layout.
        val ordersDateBinding = binding as MecItemDateRecyclerBinding
        val mLayoutManager = object : LinearLayoutManager(binding.root.context) {}
        ordersDateBinding.recyclerView.layoutManager = mLayoutManager
        ordersDateBinding.setListener(itemClickListener)
        ordersDateBinding.setViewModel(item)
    }
}
