package com.philips.platform.mec.screens.catalog

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the catalogue adapters: one row a product, shown as a list or a grid (catalogView), and
 * a header row at position 0 (view type 0) when hasHeader() says so.
 */
abstract class MECProductCatalogBaseAbstractAdapter(private val items: List<CatalogItemViewModel>) :
    RecyclerView.Adapter<BaseProductViewHolder>() {

    enum class CatalogView { LIST, GRID }

    var catalogView = CatalogView.LIST

    /** The catalogue shows no header unless a subclass adds one. */
    open fun hasHeader(): Boolean = false

    private fun headerRows() = if (hasHeader()) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < headerRows()) 0 else 1

    override fun getItemCount(): Int = items.size + headerRows()

    override fun onBindViewHolder(holder: BaseProductViewHolder, position: Int) {
        if (position >= headerRows()) holder.bind(items[position - headerRows()])
    }
}
