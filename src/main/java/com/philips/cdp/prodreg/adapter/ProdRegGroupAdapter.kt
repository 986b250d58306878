/*
 * RecyclerView adapter for product groups with CTN search. mProductsWithGroupNameList keeps the
 * full data, while rows and getItemCount use mFilteredList. The Filter from getFilter builds a
 * trimmed copy of the groups in performFiltering. publishResults then swaps that copy into
 * mFilteredList, shows the no-results view when it is empty and redraws every row.
 */
package com.philips.cdp.prodreg.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.prodreg.register.ProductsWithGroupName
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.cdp.prodreg.util.ItemClickListener
import com.philips.cdp.prodreg.databinding.GroupItemBinding

class ProdRegGroupAdapter(
    productsWithGroupNameList: List<ProductsWithGroupName>,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<GroupHolder>() {

    var mFilteredList: List<ProductsWithGroupName> = ArrayList()
    var mProductsWithGroupNameList: List<ProductsWithGroupName> = ArrayList()

    /**
     * Both fields start as the same list object, so nothing is filtered until a Filter publishes
     * results.
     */
    init {
        mProductsWithGroupNameList = productsWithGroupNameList
        mFilteredList = productsWithGroupNameList
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        holder.bind(mFilteredList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val binding: GroupItemBinding = GroupItemBinding.inflate(LayoutInflater.from(parent.context))
        return GroupHolder(binding, itemClickListener)
    }

    private fun getFilteredList(searchString: String): MutableList<ProductsWithGroupName> {
        val filteredList: MutableList<ProductsWithGroupName> = ArrayList()
        for (productsWithGroupName in mProductsWithGroupNameList) {
            val matchedProductList: MutableList<RegisteredProduct> = ArrayList()
            for (registeredProduct in productsWithGroupName.products) {
                // Case-sensitive substring match: "B1" matches CTN "AB12", but "ab" does not.
                if (registeredProduct.getCtn().contains(searchString)) {
                    matchedProductList.add(registeredProduct)
                }
            }
            // Groups without a match are dropped, and matches go into new group objects, so the
            // full list's groups keep all their products.
            if (!matchedProductList.isEmpty()) {
                filteredList.add(
                    ProductsWithGroupName(
                        productsWithGroupName.groupName,
                        matchedProductList
                    )
                )
            }
        }
        return filteredList
    }

    fun getFilter(noSearchResultView: View): Filter {

        return object : Filter() {
            /**
             * Android runs this on a worker thread and publishResults on the UI thread. A null
             * constraint becomes the text "null" through toString.
             */
            protected override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString: String = constraint.toString()
                var filteredProductsWithGroupNameList: List<ProductsWithGroupName> =
                    ArrayList()
                // An empty query restores the full list itself rather than a copy.
                if (charString.length == 0) {
                    filteredProductsWithGroupNameList = mProductsWithGroupNameList
                } else {
                    filteredProductsWithGroupNameList = getFilteredList(charString)

                }
                val filterResults: FilterResults = FilterResults()
                filterResults.values = filteredProductsWithGroupNameList
                return filterResults
            }

            protected override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults?
            ) {
                if (results != null && results.values != null) {
                    mFilteredList = results.values as List<ProductsWithGroupName>
                    // The no-results view is visible only when the published list is empty, for
                    // example when a query matches no CTN.
                    noSearchResultView.setVisibility(
                        if ((results.values as MutableList<ProductsWithGroupName>)
                                .size > 0
                        ) View.GONE else View.VISIBLE
                    )
                }
                // Redraws all rows even when results are null, which leaves mFilteredList
                // unchanged.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return mFilteredList.size
    }
}
