package com.philips.platform.mec.screens.catalog

import androidx.databinding.ViewDataBinding
import com.philips.platform.mec.common.ItemClickListener

/**
 * The catalogue's header row; it shows no product, so a tap on it reports nothing.
 */
class ProductHeaderViewHolder(binding: ViewDataBinding, itemClickListener: ItemClickListener) :
    BaseProductViewHolder(binding, itemClickListener) {

    override fun bind(item: CatalogItemViewModel) {
    }
}
