/*
 * Creates catalog view holders. View type 0 gets the header layout when the base adapter reports a
 * header. Every other row gets a list or grid item layout, chosen by the base adapter's
 * catalogView setting.
 */
package com.philips.platform.mec.screens.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.philips.platform.mec.common.ItemClickListener
import mec.databinding.ProductCatalogHeaderBinding
import mec.databinding.ProductCatalogItemBinding as MecProductCatalogItemGridBinding
import mec.databinding.ProductCatalogItemListBinding as MecProductCatalogItemListBinding

class CatalogAdapter(items: List<CatalogItemViewModel>,
                     private val itemClickListener: ItemClickListener) : MECProductCatalogBaseAbstractAdapter(items) {
    /**
     * Holds the binding most recently inflated; each onCreateViewHolder call overwrites it.
     */
    private lateinit var binding: ViewDataBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProductViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // Only view type 0 becomes the header, and only while hasHeader() is true; other types
        // fall through to the item layouts.
        if (viewType == 0 && hasHeader()) {
            binding = ProductCatalogHeaderBinding.inflate(inflater)
            return ProductHeaderViewHolder(binding, itemClickListener)
        } else if (catalogView == MECProductCatalogBaseAbstractAdapter.CatalogView.LIST) {
            binding = MecProductCatalogItemListBinding.inflate(inflater)

        } else {
            binding = MecProductCatalogItemGridBinding.inflate(inflater)
        }
        // List and grid bindings both go to ProductItemViewHolder, which tells them apart by
        // binding class.
        return ProductItemViewHolder(binding, itemClickListener)
    }
}
