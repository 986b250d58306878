/*
 * View holder that hands one product group and the shared click listener to the generated
 * data-binding layout variables on each bind.
 */
package com.philips.cdp.prodreg.adapter

import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.prodreg.register.ProductsWithGroupName
import com.philips.cdp.prodreg.util.ItemClickListener
import com.philips.cdp.prodreg.databinding.GroupItemBinding

class GroupHolder(
    val binding: GroupItemBinding,
    val itemClickListener: ItemClickListener
) : RecyclerView.ViewHolder(binding.getRoot()) {
    fun bind(
        item: ProductsWithGroupName,
    ) {
        binding.item = item
        binding.itemClickListener = itemClickListener
    }
}
