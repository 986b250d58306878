/*
 * Base view holder for catalog rows. bind makes the whole row clickable and passes the bound item
 * to the click listener. getBinding and getItemClickListener are open, so subclasses can return
 * their own instances.
 */
package com.philips.platform.mec.screens.catalog

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.mec.common.ItemClickListener

abstract class BaseProductViewHolder(private val binding: ViewDataBinding, private val itemClickListener: ItemClickListener) : RecyclerView.ViewHolder(binding.root) {

    open fun bind(item: CatalogItemViewModel) {
        getBinding().root.setOnClickListener {
            onItemClicked(item, it)
        }
    }

    private fun onItemClicked(item : CatalogItemViewModel, view: View) {
        getItemClickListener().onItemClick(item)
    }

    open fun getBinding() : ViewDataBinding {
        return binding
    }

    open fun getItemClickListener() : ItemClickListener {
        return itemClickListener
    }
}
