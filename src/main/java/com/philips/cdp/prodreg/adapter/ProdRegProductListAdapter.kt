/*
 * RecyclerView adapter for a flat product list with CTN search. Rows and getItemCount read
 * mFilteredProductList, which starts as the constructor's list. The Filter from getFilter computes
 * the matching products off the UI thread, and publishResults swaps them in, toggles the
 * no-results view and redraws all rows.
 */
package com.philips.cdp.prodreg.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.cdp.prodreg.util.ItemClickListener
import com.philips.cdp.prodreg.databinding.ProductItemBinding

class ProdRegProductListAdapter(
    private val productList: MutableList<RegisteredProduct>,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<ProductHolder>() {

    var mFilteredProductList: MutableList<RegisteredProduct> = ArrayList()
    init {
        // Aliases productList, so the adapter reads that same list object until a filter result
        // replaces it.
        this.mFilteredProductList = productList
    }

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        holder.bind(mFilteredProductList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder {
        val binding: ProductItemBinding = ProductItemBinding.inflate(LayoutInflater.from(parent.context))
        return ProductHolder(binding, itemClickListener)
    }

    fun getFilter(noSearchResultView: View): Filter {
        // Declared once per getFilter call; each filtering run of the returned Filter gives it
        // a new list.
        var filteredProductList: MutableList<RegisteredProduct> = ArrayList()
        return object : Filter() {
            protected override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString: String = constraint.toString()
                filteredProductList = ArrayList()
                if (charString.length == 0) {
                    // An empty query publishes productList itself, which makes
                    // mFilteredProductList the constructor's list object again.
                    filteredProductList = productList
                } else {
                    // Keeps list order; for example, query "12" against CTNs "A12", "B3", "C12"
                    // keeps "A12" and "C12".
                    for (registeredProduct in productList) {
                        if (isSearchCtnPresentInProductList(charString, registeredProduct)) {
                            filteredProductList.add(registeredProduct)
                        }
                    }
                }
                val filterResults: FilterResults = FilterResults()
                filterResults.values = filteredProductList
                return filterResults
            }

            protected override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults?
            ) {
                if (results != null && results.values != null) {
                    // The cast holds because performFiltering always stores a MutableList of
                    // RegisteredProduct.
                    mFilteredProductList = results.values as MutableList<RegisteredProduct>
                    // The no-results view is visible only when the published list is empty.
                    noSearchResultView.setVisibility(
                        if ((results.values as MutableList<RegisteredProduct>)
                                .size > 0
                        ) View.GONE else View.VISIBLE
                    )
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return mFilteredProductList.size
    }

    /**
     * Case-sensitive CTN substring test that performFiltering applies to each product.
     */
    fun isSearchCtnPresentInProductList(
        searchString: String,
        registeredProduct: RegisteredProduct
    ): Boolean {
        return registeredProduct.ctn.contains(searchString)
    }
}
